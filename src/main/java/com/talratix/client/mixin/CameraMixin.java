/*
 * Adds a camera shake: after the camera aligns with its entity, it shifts yaw and pitch by a sum
 * of sines, scaled by the strength that Atmosfera.temblor() returns.
 */
package com.talratix.client.mixin;

import com.talratix.client.Atmosfera;

import net.minecraft.client.Camera;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(Camera.class)
public abstract class CameraMixin {

    @Shadow
    protected abstract void setRotation(float yRot, float xRot);

    @Shadow
    public abstract float xRot();

    @Shadow
    public abstract float yRot();

    @Inject(method = "alignWithEntity", at = @At("TAIL"))
    private void talratix$temblor(float partialTicks, CallbackInfo ci) {
        float fuerza = Atmosfera.temblor();
        // Below this threshold the camera keeps its normal rotation.
        if (fuerza <= 0.01f) {
            return;
        }
        double t = System.nanoTime() / 1.0E9;
        // Wall-clock time drives two sines per axis at unrelated frequencies, so the jitter shows
        // no short repeating pattern. Yaw moves at most 1.6 × 3.5 × fuerza and pitch at most 1.6 ×
        // 2.5 × fuerza.
        float dy = (float) (Math.sin(t * 47.0) + Math.sin(t * 29.0) * 0.6) * fuerza * 3.5f;
        float dx = (float) (Math.sin(t * 53.0 + 1.3) + Math.sin(t * 31.0) * 0.6) * fuerza * 2.5f;
        setRotation(this.yRot() + dy, this.xRot() + dx);
    }
}

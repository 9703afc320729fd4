package com.talratix.client.mixin;

import com.talratix.client.Atmosfera;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(FogRenderer.class)
public abstract class FogMixin {

    // Al volver, la niebla del cuadro ya está completa: Atmosfera la cierra o abre en el mismo
    // FogData que el juego devuelve y guarda.
    @Inject(method = "setupFog", at = @At("RETURN"))
    private void talratix$niebla(Camera camara, ClientLevel level, int distancia,
                                CallbackInfoReturnable<FogData> cir) {
        Atmosfera.ajustarNiebla(cir.getReturnValue(), camara, level);
    }
}

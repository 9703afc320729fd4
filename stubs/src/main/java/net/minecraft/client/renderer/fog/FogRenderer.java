// Stand-in for the host (Minecraft): the fog of a frame, from the render distance, time of day and camera fluid.
package net.minecraft.client.renderer.fog;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.level.LightLayer;
import net.minecraft.world.level.material.FogType;

public class FogRenderer {
    /** Computes the fog; everything is set here and the same FogData object is returned at the end. */
    public FogData setupFog(Camera camera, ClientLevel level, int renderDistance) {
        FogData fog = new FogData();
        float distance = renderDistance * 16f;
        fog.renderDistanceEnd = distance;
        fog.renderDistanceStart = distance - Mth.clamp(distance / 10f, 4f, 64f);
        fog.skyEnd = distance;
        fog.cloudEnd = distance * 2f;
        boolean water = camera.getFluidInCamera() == FogType.WATER;
        fog.environmentalStart = water ? -8f : fog.renderDistanceStart;
        fog.environmentalEnd = water ? 96f : distance;
        // Sky colour dimmed by the time of day (full at noon 6000, none at midnight 18000) and by the
        // sky light at the camera (none under a roof or where the dimension has no sky).
        float time = (level.getDayTime() % 24000L) / 24000f;
        float day = Mth.clamp((float) Math.cos((time - 0.25f) * Math.PI * 2) * 2f + 0.5f, 0f, 1f);
        float sky = level.getBrightness(LightLayer.SKY, camera.blockPosition()) / 15f;
        float light = Math.max(0.04f, day * sky);
        if (water) fog.color.set(0.05f, 0.1f, 0.35f, 1f);
        else fog.color.set(0.75f * light, 0.85f * light, light, 1f);
        return fog;
    }
}

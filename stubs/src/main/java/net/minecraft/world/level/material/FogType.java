// Stand-in for the host (Minecraft): what the camera is in, for the fog.
package net.minecraft.world.level.material;

public enum FogType {
    NONE, WATER
}

// Stand-in for the host (Minecraft): height map kinds (no leaves exist here, so both are the same).
package net.minecraft.world.level.levelgen;

public final class Heightmap {
    public enum Types {
        MOTION_BLOCKING, MOTION_BLOCKING_NO_LEAVES
    }
}

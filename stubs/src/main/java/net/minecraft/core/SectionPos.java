// Stand-in for the host (Minecraft): conversions between block and 16-block section coordinates.
package net.minecraft.core;

public final class SectionPos {
    public static int sectionToBlockCoord(int section) { return section << 4; }

    public static int blockToSectionCoord(int block) { return block >> 4; }
}

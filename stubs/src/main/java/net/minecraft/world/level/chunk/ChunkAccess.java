// Stand-in for the host (Minecraft): a chunk's sections and height map.
package net.minecraft.world.level.chunk;

import java.util.Arrays;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.*;
import net.minecraft.world.level.block.state.BlockState;

public abstract class ChunkAccess {
    private final ChunkPos pos;
    private final int minY;
    private final LevelChunkSection[] sections;
    private final int[] heights = new int[256];

    protected ChunkAccess(ChunkPos pos, LevelData data) {
        this.pos = pos;
        minY = data.minY;
        sections = new LevelChunkSection[data.height >> 4];
        for (int i = 0; i < sections.length; i++)
            sections[i] = new LevelChunkSection(Arrays.copyOfRange(data.layers, i << 4, (i + 1) << 4));
        Arrays.fill(heights, data.surface);
    }

    public ChunkPos getPos() { return pos; }

    public LevelChunkSection[] getSections() { return sections; }

    public int getSectionYFromSectionIndex(int index) { return (minY >> 4) + index; }

    public BlockState getBlockState(BlockPos p) { return state(p.getX() & 15, p.getY(), p.getZ() & 15); }

    private BlockState state(int x, int y, int z) {
        return sections[(y - minY) >> 4].getBlockState(x, (y - minY) & 15, z);
    }

    /** Stores the state (y inside the level) and returns the old one; keeps the height map. */
    public BlockState setBlockState(BlockPos p, BlockState s) {
        int x = p.getX() & 15, y = p.getY(), z = p.getZ() & 15, i = z << 4 | x;
        BlockState old = sections[(y - minY) >> 4].setBlockState(x, (y - minY) & 15, z, s);
        if (s.blocksMotion()) heights[i] = Math.max(heights[i], y + 1);
        else if (heights[i] == y + 1) {
            while (y > minY && !state(x, y - 1, z).blocksMotion()) y--;
            heights[i] = y;
        }
        return old;
    }

    /** The top block that blocks motion, plus one; the bottom of the level when none. */
    public int getHeight(int x, int z) { return heights[(z & 15) << 4 | (x & 15)]; }
}

// Stand-in for the host (Minecraft): 16x16x16 blocks; the array is made on the first change of a uniform section.
package net.minecraft.world.level.chunk;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private final Set<BlockState> palette = new HashSet<>(); // every state ever stored (never shrinks)
    private BlockState fill;
    private BlockState[] states;
    private int nonAir;

    /** A section filled layer by layer (16 states, bottom first). */
    public LevelChunkSection(BlockState[] layers) {
        fill = layers[0];
        for (int y = 0; y < 16; y++) {
            if (layers[y] != fill && states == null) {
                states = new BlockState[4096];
                Arrays.fill(states, 0, y << 8, fill);
            }
            if (states != null) Arrays.fill(states, y << 8, (y + 1) << 8, layers[y]);
            palette.add(layers[y]);
            if (!layers[y].isAir()) nonAir += 256;
        }
    }

    public BlockState getBlockState(int x, int y, int z) { return states == null ? fill : states[y << 8 | z << 4 | x]; }

    public BlockState setBlockState(int x, int y, int z, BlockState s) {
        BlockState old = getBlockState(x, y, z);
        if (old == s) return old;
        if (states == null) {
            states = new BlockState[4096];
            Arrays.fill(states, fill);
        }
        states[y << 8 | z << 4 | x] = s;
        palette.add(s);
        nonAir += (s.isAir() ? 0 : 1) - (old.isAir() ? 0 : 1);
        return old;
    }

    public boolean hasOnlyAir() { return nonAir == 0; }

    /** False only when no state stored here matches. */
    public boolean maybeHas(Predicate<BlockState> p) { return palette.stream().anyMatch(p); }
}

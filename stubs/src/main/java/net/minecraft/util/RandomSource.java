// Stand-in for the host (Minecraft): a source of random numbers.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    private RandomSource() {
    }

    private RandomSource(long seed) { super(seed); }

    public static RandomSource create() { return new RandomSource(); }

    public static RandomSource create(long seed) { return new RandomSource(seed); }
}

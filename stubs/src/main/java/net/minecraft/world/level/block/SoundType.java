// Stand-in for the host (Minecraft): the sounds of a block.
package net.minecraft.world.level.block;

import net.minecraft.sounds.*;

/**
 * Holds only a step sound; Minecraft's also has break, place, hit and fall sounds.
 */
public class SoundType {
    public static final SoundType STONE = new SoundType(SoundEvents.STONE_STEP);
    public static final SoundType GRASS = new SoundType(SoundEvents.GRASS_STEP);
    public static final SoundType GRAVEL = new SoundType(SoundEvents.GRAVEL_STEP);
    public static final SoundType WOOD = new SoundType(SoundEvents.WOOD_STEP);
    private final SoundEvent step;

    public SoundType(SoundEvent step) { this.step = step; }

    public SoundEvent getStepSound() { return step; }
}

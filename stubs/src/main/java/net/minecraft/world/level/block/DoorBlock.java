// Stand-in for the host (Minecraft): a two-block door that opens and closes both halves.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.sounds.*;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.VoxelShape;

public class DoorBlock extends Block {
    public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;
    public static final Property<Boolean> OPEN = BlockStateProperties.OPEN;
    public static final Property<DoubleBlockHalf> HALF = BlockStateProperties.DOUBLE_BLOCK_HALF;
    private final SoundEvent openSound, closeSound;

    public DoorBlock(SoundType sound, SoundEvent openSound, SoundEvent closeSound) {
        super(VoxelShape.EMPTY, sound, 0); // the shape depends on the state
        this.openSound = openSound;
        this.closeSound = closeSound;
        with(FACING, Direction.NORTH).with(OPEN, false).with(HALF, DoubleBlockHalf.LOWER);
    }

    public boolean isOpen(BlockState state) { return state.getValue(OPEN); }

    /** Opens or closes the door (setting its lower half sets the upper one) and plays its sound. */
    public void setOpen(Entity source, Level level, BlockState state, BlockPos pos, boolean open) {
        if (!state.is(this) || isOpen(state) == open) return;
        BlockPos lower = state.getValue(HALF) == DoubleBlockHalf.LOWER ? pos : pos.below();
        BlockState s = level.getBlockState(lower);
        if (!s.is(this)) {
            lower = pos;
            s = state;
        }
        level.setBlock(lower, s.setValue(OPEN, open), 10);
        level.playSound(source, pos, open ? openSound : closeSound, SoundSource.BLOCKS, 1.0F, 1.0F);
    }

    /** A 3-pixel slab on the facing side, turned clockwise when open. */
    @Override
    public VoxelShape shape(BlockState state) {
        Direction d = state.getValue(OPEN) ? state.getValue(FACING).getClockWise() : state.getValue(FACING);
        return VoxelShape.box(d == Direction.EAST ? 13 : 0, 0, d == Direction.SOUTH ? 13 : 0,
                d == Direction.WEST ? 3 : 16, 16, d == Direction.NORTH ? 3 : 16);
    }
}

// Stand-in for the host (Minecraft): a chest, with a loot container block entity.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.world.level.block.entity.*;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.VoxelShape;

public class ChestBlock extends Block {
    public static final Property<Direction> FACING = BlockStateProperties.HORIZONTAL_FACING;

    public ChestBlock() {
        super(VoxelShape.box(1, 0, 1, 15, 14, 15), SoundType.WOOD, 0);
        with(FACING, Direction.NORTH);
    }

    @Override
    public BlockEntity newBlockEntity(BlockPos pos) { return new RandomizableContainerBlockEntity(pos); }
}

// Stand-in for the host (Minecraft): the invisible light block; its LEVEL is its light.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LightBlock extends Block {
    public static final Property<Integer> LEVEL = BlockStateProperties.LEVEL;

    public LightBlock() {
        super(VoxelShape.EMPTY, SoundType.STONE, 0);
        with(LEVEL, 15);
    }

    @Override
    public int getLightEmission(BlockState state) { return state.getValue(LEVEL); }
}

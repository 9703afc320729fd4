// Stand-in for the host (Minecraft): a kind of block with its shape, sound, light and state properties.
package net.minecraft.world.level.block;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.*;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public class Block {
    private final VoxelShape shape;
    private final SoundType sound;
    private final int light;
    private final Map<Property<?>, Object> defaults = new HashMap<>();
    private FluidState fluid = FluidState.EMPTY;
    private boolean solidRender;

    public Block(VoxelShape shape, SoundType sound, int light) {
        this.shape = shape;
        this.sound = sound;
        this.light = light;
        solidRender = shape == VoxelShape.FULL;
    }

    /** Adds a state property with its default value (while building the block). */
    public <T> Block with(Property<T> p, T value) {
        defaults.put(p, value);
        return this;
    }

    public Block fluid(FluidState f) {
        fluid = f;
        return this;
    }

    /** A full cube that is not opaque (glass). */
    public Block seeThrough() {
        solidRender = false;
        return this;
    }

    public BlockState defaultBlockState() { return BlockState.of(this, defaults); }

    public VoxelShape shape(BlockState state) { return shape; }

    /** The block light it gives; blocks with LIT give none while unlit. */
    public int getLightEmission(BlockState state) {
        return state.hasProperty(BlockStateProperties.LIT) && !state.getValue(BlockStateProperties.LIT) ? 0 : light;
    }

    public BlockEntity newBlockEntity(BlockPos pos) { return null; }

    public boolean isSolidRender() { return solidRender; }

    public SoundType getSoundType() { return sound; }

    public FluidState getFluidState() { return fluid; }

    @Override
    public String toString() { return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}"; }
}

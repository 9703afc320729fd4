// Stand-in for the host (Minecraft): a block with property values; one shared object per combination.
package net.minecraft.world.level.block.state;

import java.util.*;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class BlockState {
    private static final Map<List<Object>, BlockState> STATES = new HashMap<>();
    private final Block block;
    private final Map<Property<?>, Object> values;

    private BlockState(Block block, Map<Property<?>, Object> values) {
        this.block = block;
        this.values = values;
    }

    /** The one state of the block with these property values. */
    public static BlockState of(Block block, Map<Property<?>, Object> values) {
        Map<Property<?>, Object> v = Map.copyOf(values);
        return STATES.computeIfAbsent(List.of(block, v), k -> new BlockState(block, v));
    }

    public Block getBlock() { return block; }

    public boolean is(Block b) { return block == b; }

    /**
     * Only Blocks.AIR counts as air here; in Minecraft, cave air and void air do too.
     */
    public boolean isAir() { return block == Blocks.AIR; }

    public boolean hasProperty(Property<?> p) { return values.containsKey(p); }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Property<T> p) {
        if (!hasProperty(p)) throw new IllegalArgumentException("No property " + p.getName() + " in " + this);
        return (T) values.get(p);
    }

    public <T> BlockState setValue(Property<T> p, T value) {
        if (!hasProperty(p) || !p.isValid(value))
            throw new IllegalArgumentException("Cannot set " + p.getName() + "=" + value + " on " + this);
        Map<Property<?>, Object> v = new HashMap<>(values);
        v.put(p, value);
        return of(block, v);
    }

    public boolean isSolidRender() { return block.isSolidRender(); }

    /**
     * Collision and outline shapes are one shape here and ignore level and position; in Minecraft
     * a block may give them apart, as a fence does.
     */
    public VoxelShape getCollisionShape(BlockGetter level, BlockPos pos) { return block.shape(this); }

    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return block.shape(this); }

    public boolean blocksMotion() { return !block.shape(this).isEmpty(); }

    public FluidState getFluidState() { return block.getFluidState(); }

    public int getLightEmission() { return block.getLightEmission(this); }

    public SoundType getSoundType() { return block.getSoundType(); }

    @Override
    public String toString() {
        Map<String, String> sorted = new TreeMap<>();
        values.forEach((p, v) -> sorted.put(p.getName(), v instanceof Enum<?> e ? e.name().toLowerCase(Locale.ROOT) : "" + v));
        StringJoiner j = new StringJoiner(",", "[", "]").setEmptyValue("");
        sorted.forEach((k, v) -> j.add(k + "=" + v));
        return block + j.toString();
    }
}

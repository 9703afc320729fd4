// Stand-in for the host (Minecraft): the shared block state properties.
package net.minecraft.world.level.block.state.properties;

import net.minecraft.core.Direction;

public final class BlockStateProperties {
    public static final Property<Boolean> LIT = Property.bool("lit");
    public static final Property<Boolean> OPEN = Property.bool("open");
    public static final Property<Integer> LEVEL = Property.integer("level", 0, 15);
    /**
     * Accepts any Direction; Minecraft's allows only the four horizontal ones.
     */
    public static final Property<Direction> HORIZONTAL_FACING = Property.enumOf("facing", Direction.class);
    public static final Property<DoubleBlockHalf> DOUBLE_BLOCK_HALF = Property.enumOf("half", DoubleBlockHalf.class);
}

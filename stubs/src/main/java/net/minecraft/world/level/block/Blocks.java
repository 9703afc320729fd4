// Stand-in for the host (Minecraft): the blocks of the game, registered at class init.
package net.minecraft.world.level.block;

import net.minecraft.core.*;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class Blocks {
    public static final Block AIR = reg("air", new Block(VoxelShape.EMPTY, SoundType.STONE, 0));
    public static final Block STONE = full("stone", SoundType.STONE);
    public static final Block DIRT = full("dirt", SoundType.GRAVEL);
    public static final Block GRASS_BLOCK = full("grass_block", SoundType.GRASS);
    public static final Block BEDROCK = full("bedrock", SoundType.STONE);
    public static final Block COBBLESTONE = full("cobblestone", SoundType.STONE);
    public static final Block DEEPSLATE = full("deepslate", SoundType.STONE);
    public static final Block STONE_BRICKS = full("stone_bricks", SoundType.STONE);
    public static final Block OAK_LOG = full("oak_log", SoundType.WOOD);
    public static final Block OAK_PLANKS = full("oak_planks", SoundType.WOOD);
    /**
     * Glass sounds like stone here, unlike Minecraft, which gives glass its own sound.
     */
    public static final Block GLASS = reg("glass", new Block(VoxelShape.FULL, SoundType.STONE, 0).seeThrough());
    public static final Block SCULK = full("sculk", SoundType.STONE);
    public static final Block SCULK_SHRIEKER = reg("sculk_shrieker",
            new Block(VoxelShape.box(0, 0, 0, 16, 8, 16), SoundType.STONE, 0));
    public static final Block TORCH = torch("torch", 14, false);
    public static final Block WALL_TORCH = torch("wall_torch", 14, true);
    public static final Block SOUL_TORCH = torch("soul_torch", 10, false);
    public static final Block SOUL_WALL_TORCH = torch("soul_wall_torch", 10, true);
    public static final Block LIGHT = reg("light", new LightBlock());
    public static final Block CHEST = reg("chest", new ChestBlock());
    /**
     * Lit, it gives 3 here, while Minecraft gives 3 for each candle in the block, and this block
     * has no candle count.
     */
    public static final Block CANDLE = reg("candle",
            new Block(VoxelShape.box(7, 0, 7, 9, 6, 9), SoundType.WOOD, 3).with(BlockStateProperties.LIT, false));
    public static final Block OAK_DOOR = reg("oak_door",
            new DoorBlock(SoundType.WOOD, SoundEvents.WOODEN_DOOR_OPEN, SoundEvents.WOODEN_DOOR_CLOSE));
    public static final Block IRON_DOOR = reg("iron_door",
            new DoorBlock(SoundType.STONE, SoundEvents.IRON_DOOR_OPEN, SoundEvents.IRON_DOOR_CLOSE));
    public static final Block WATER = reg("water", new Block(VoxelShape.EMPTY, SoundType.STONE, 0).fluid(FluidState.WATER));

    public static Block byId(Identifier id) { return BuiltInRegistries.BLOCK.getValue(id); }

    private static Block full(String name, SoundType sound) { return reg(name, new Block(VoxelShape.FULL, sound, 0)); }

    private static Block torch(String name, int light, boolean wall) {
        // Torches have no shape at all here, so rays pass through them, while in Minecraft they
        // have a small outline shape though no collision.
        Block b = new Block(VoxelShape.EMPTY, SoundType.WOOD, light);
        return reg(name, wall ? b.with(BlockStateProperties.HORIZONTAL_FACING, Direction.NORTH) : b);
    }

    private static Block reg(String name, Block block) {
        return Registry.register(BuiltInRegistries.BLOCK, Identifier.withDefaultNamespace(name), block);
    }
}

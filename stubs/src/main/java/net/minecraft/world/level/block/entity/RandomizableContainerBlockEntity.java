// Stand-in for the host (Minecraft): a container that keeps its loot table and seed.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.storage.loot.LootTable;

/**
 * Holds no items, unlike Minecraft's, which fills its slots from the loot table.
 */
public class RandomizableContainerBlockEntity extends BlockEntity {
    private ResourceKey<LootTable> lootTable;
    private long lootTableSeed;

    public RandomizableContainerBlockEntity(BlockPos pos) { super(pos); }

    public ResourceKey<LootTable> getLootTable() { return lootTable; }

    public void setLootTable(ResourceKey<LootTable> lootTable) { this.lootTable = lootTable; }

    public long getLootTableSeed() { return lootTableSeed; }

    public void setLootTableSeed(long seed) { lootTableSeed = seed; }
}

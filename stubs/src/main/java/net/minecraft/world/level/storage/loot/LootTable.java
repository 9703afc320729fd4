// Stand-in for the host (Minecraft): a loot table, named only by its key here.
package net.minecraft.world.level.storage.loot;

public final class LootTable {
    private LootTable() {
    }
}

// Stand-in for the host (Minecraft): an item; block items place their block.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.Block;

public class Item {
    private final Block block;

    public Item(Block block) { this.block = block; }

    public Block getBlock() { return block; }

    @Override
    public String toString() { return String.valueOf(BuiltInRegistries.ITEM.getKey(this)); }
}

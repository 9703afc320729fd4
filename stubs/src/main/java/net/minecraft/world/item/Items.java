// Stand-in for the host (Minecraft): the items of the game: one block item per block, registered at class init.
package net.minecraft.world.item;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.*;

public final class Items {
    static {
        if (Blocks.AIR != null) // loads the blocks first
            for (Block b : BuiltInRegistries.BLOCK)
                Registry.register(BuiltInRegistries.ITEM, BuiltInRegistries.BLOCK.getKey(b), new Item(b));
    }

    public static final Item AIR = byId(Identifier.withDefaultNamespace("air"));
    public static final Item TORCH = byId(Identifier.withDefaultNamespace("torch"));

    public static Item byId(Identifier id) { return BuiltInRegistries.ITEM.getValue(id); }
}

// Stand-in for the host (Minecraft): biome tags (membership is decided in Biome.of).
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> IS_FOREST = of("is_forest");
    public static final TagKey<Biome> IS_TAIGA = of("is_taiga");
    public static final TagKey<Biome> IS_JUNGLE = of("is_jungle");

    private static TagKey<Biome> of(String name) {
        return TagKey.create(Registries.BIOME, Identifier.withDefaultNamespace(name));
    }
}

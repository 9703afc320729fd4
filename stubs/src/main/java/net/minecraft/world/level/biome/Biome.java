// Stand-in for the host (Minecraft): a biome, known by its id.
package net.minecraft.world.level.biome;

import java.util.*;
import net.minecraft.core.Holder;
import net.minecraft.resources.Identifier;
import net.minecraft.tags.*;

public final class Biome {
    public final Identifier id;

    private Biome(Identifier id) { this.id = id; }

    /** The biome with its tags: forest, taiga and jungle biomes by their names. */
    public static Holder<Biome> of(Identifier id) {
        String p = id.getPath();
        Set<TagKey<Biome>> tags = new HashSet<>();
        if (p.contains("forest")) tags.add(BiomeTags.IS_FOREST);
        if (p.contains("taiga")) tags.add(BiomeTags.IS_TAIGA);
        if (p.contains("jungle")) tags.add(BiomeTags.IS_JUNGLE);
        return new Holder.Direct<>(new Biome(id), tags);
    }
}

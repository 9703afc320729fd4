// Stand-in for the host (Minecraft): the selected resource packs and resource lookup through them.
package net.minecraft.server.packs.repository;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;

public class PackRepository {
    private final List<String> selected = new ArrayList<>(List.of("vanilla"));
    /** Roots of the selected built-in packs, the last selected first. */
    private final List<String> roots = new ArrayList<>();

    public PackRepository() {
        for (ResourceLoader.BuiltinPack pack : ResourceLoader.builtinPacks()) {
            if (pack.activation() != PackActivationType.NORMAL) {
                selected.add(pack.id().toString());
                roots.add(0, pack.root());
            }
        }
    }

    public Collection<String> getSelectedIds() {
        return Collections.unmodifiableList(selected);
    }

    /** A resource (e.g. assets/ns/path) from the selected packs, else from the game's own; null if none has it. */
    public URL findResource(String path) {
        ClassLoader loader = PackRepository.class.getClassLoader();
        for (String root : roots) {
            URL url = loader.getResource(root + path);
            if (url != null) return url;
        }
        return loader.getResource(path);
    }
}

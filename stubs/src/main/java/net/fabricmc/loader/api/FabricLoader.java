// Stand-in for the host (Fabric Loader): the mods found on the class path.
package net.fabricmc.loader.api;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    private final Map<String, ModContainer> mods = new LinkedHashMap<>();

    private FabricLoader() {
    }

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Optional<ModContainer> getModContainer(String id) {
        return Optional.ofNullable(mods.get(id));
    }

    public Collection<ModContainer> getAllMods() {
        return mods.values();
    }

    /** The first mod found with an id wins, as earlier class path roots do. */
    public void addMod(ModContainer mod) {
        mods.putIfAbsent(mod.id(), mod);
    }
}

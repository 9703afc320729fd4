// Stand-in for the host (Fabric API): built-in resource packs shipped in a mod.
package net.fabricmc.fabric.api.resource.v1;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class ResourceLoader {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static final List<BuiltinPack> PACKS = new ArrayList<>();

    /** A pack whose files are under {@link #root()} on the class path. */
    public record BuiltinPack(Identifier id, Component name, PackActivationType activation) {
        public String root() {
            return "resourcepacks/" + id.getPath() + "/";
        }
    }

    private ResourceLoader() {
    }

    /** Registers the pack in resourcepacks/<path>/ of the mod; false (and logged) when it is missing. */
    public static boolean registerBuiltinPack(Identifier id, ModContainer mod, Component name, PackActivationType activation) {
        BuiltinPack pack = new BuiltinPack(id, name, activation);
        if (ResourceLoader.class.getClassLoader().getResource(pack.root() + "pack.mcmeta") == null) {
            LOGGER.warn("Missing built-in pack {}: {}pack.mcmeta is not on the class path", id, pack.root());
            return false;
        }
        PACKS.add(pack);
        return true;
    }

    public static List<BuiltinPack> builtinPacks() {
        return PACKS;
    }
}

// Stand-in for the host (Fabric API): adds mod key mappings to the options' key list.
package net.fabricmc.fabric.api.client.keymapping.v1;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.KeyMapping;

public final class KeyMappingHelper {
    private static final List<KeyMapping> MOD_KEYS = new ArrayList<>();

    private KeyMappingHelper() {
    }

    public static KeyMapping registerKeyMapping(KeyMapping key) {
        if (MOD_KEYS.contains(key)) throw new IllegalArgumentException("Key mapping already registered: " + key.getName());
        MOD_KEYS.add(key);
        return key;
    }

    /** The registered mod keys, which Options adds to its own. */
    public static List<KeyMapping> modKeys() {
        return MOD_KEYS;
    }
}

// Stand-in for the host (Minecraft): a named key binding that counts clicks.
package net.minecraft.client;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.resources.Identifier;

public class KeyMapping {
    private static final List<KeyMapping> ALL = new ArrayList<>();
    private static final Map<InputConstants.Key, List<KeyMapping>> BY_KEY = new HashMap<>();

    private final String name;
    private final Category category;
    private InputConstants.Key key;
    private int clickCount;

    public KeyMapping(String name, int keyCode, Category category) {
        this.name = name;
        this.category = category;
        this.key = InputConstants.getKey(keyCode);
        ALL.add(this);
        BY_KEY.computeIfAbsent(key, k -> new ArrayList<>()).add(this);
    }

    public String getName() {
        return name;
    }

    public Category getCategory() {
        return category;
    }

    /** The bound key's name, as written in options.txt. */
    public String saveString() {
        return key.name();
    }

    /** Rebinds the key; presses follow it after resetMapping(). */
    public void setKey(InputConstants.Key key) {
        this.key = key;
    }

    public boolean consumeClick() {
        if (clickCount == 0) return false;
        clickCount--;
        return true;
    }

    /** Rebuilds the key lookup from every mapping's current key. */
    public static void resetMapping() {
        BY_KEY.clear();
        for (KeyMapping m : ALL) BY_KEY.computeIfAbsent(m.key, k -> new ArrayList<>()).add(m);
    }

    /** One press of a key: every mapping bound to it gets a click. */
    static void click(InputConstants.Key key) {
        for (KeyMapping m : BY_KEY.getOrDefault(key, List.of())) m.clickCount++;
    }

    public record Category(Identifier id) {
        private static final Set<Identifier> REGISTERED = new HashSet<>();
        public static final Category GAMEPLAY = register(Identifier.withDefaultNamespace("gameplay"));

        public static Category register(Identifier id) {
            if (!REGISTERED.add(id)) throw new IllegalArgumentException("Category already registered: " + id);
            return new Category(id);
        }
    }
}

// Stand-in for the host (Minecraft): keyboard keys by GLFW code and name.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public final class InputConstants {
    public record Key(int value, String name) {
    }

    public static final Key UNKNOWN = new Key(-1, "key.keyboard.unknown");
    private static final Map<String, Key> BY_NAME = new HashMap<>();
    private static final Map<Integer, Key> BY_CODE = new HashMap<>();

    static {
        for (char c = 'a'; c <= 'z'; c++) add(c - 'a' + 65, String.valueOf(c));
        for (int d = 0; d <= 9; d++) add(48 + d, String.valueOf(d));
        for (int f = 1; f <= 12; f++) add(289 + f, "f" + f);
        add(32, "space");
        add(256, "escape");
        add(257, "enter");
        add(258, "tab");
        add(259, "backspace");
        add(340, "left.shift");
        add(341, "left.control");
        add(342, "left.alt");
    }

    private InputConstants() {
    }

    private static void add(int code, String name) {
        Key key = new Key(code, "key.keyboard." + name);
        BY_NAME.put(key.name(), key);
        BY_CODE.put(code, key);
    }

    /** The key with that name, or UNKNOWN. */
    public static Key getKey(String name) {
        return BY_NAME.getOrDefault(name, UNKNOWN);
    }

    /** The key with that GLFW code, or UNKNOWN. */
    public static Key getKey(int code) {
        return BY_CODE.getOrDefault(code, UNKNOWN);
    }
}

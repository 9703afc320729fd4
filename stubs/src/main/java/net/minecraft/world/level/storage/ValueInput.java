// Stand-in for the host (Minecraft): reads saved entity data (a map of tag values).
package net.minecraft.world.level.storage;

import java.util.Map;

public class ValueInput {
    private final Map<String, Object> tag;

    public ValueInput(Map<String, Object> tag) {
        this.tag = tag;
    }

    public boolean getBooleanOr(String key, boolean fallback) {
        Object v = tag.get(key);
        return v instanceof Boolean b ? b : v instanceof Number n ? n.intValue() != 0 : fallback;
    }

    public int getIntOr(String key, int fallback) {
        return tag.get(key) instanceof Number n ? n.intValue() : fallback;
    }
}

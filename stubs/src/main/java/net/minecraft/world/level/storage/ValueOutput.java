// Stand-in for the host (Minecraft): writes saved entity data into a map of tag values.
package net.minecraft.world.level.storage;

import java.util.Map;

public class ValueOutput {
    private final Map<String, Object> tag;

    public ValueOutput(Map<String, Object> tag) {
        this.tag = tag;
    }

    public void putBoolean(String key, boolean value) {
        tag.put(key, value);
    }
}

// Stand-in for the host (Minecraft): the game options, kept in options.txt of the game directory.
package net.minecraft.client;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Options {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");

    public final KeyMapping keySwapOffhand = new KeyMapping("key.swapOffhand", 70, KeyMapping.Category.GAMEPLAY);
    public boolean pauseOnLostFocus = true;
    private final Path file;
    /** Every option line as read, so lines the stand-in does not use are written back. */
    private final Map<String, String> values = new LinkedHashMap<>();

    public Options(Path file) {
        this.file = file;
        load();
    }

    /** The vanilla keys plus those added through KeyMappingHelper. */
    public List<KeyMapping> keyMappings() {
        // Here the only vanilla key is swap-offhand, plus those added through KeyMappingHelper,
        // whereas Minecraft's Options holds every vanilla key binding, so options.txt key lines
        // for any other vanilla key are kept but never applied.
        List<KeyMapping> keys = new ArrayList<>(List.of(keySwapOffhand));
        keys.addAll(KeyMappingHelper.modKeys());
        return keys;
    }

    private void load() {
        if (!Files.exists(file)) return;
        try {
            for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
                int i = line.indexOf(':');
                if (i > 0) values.put(line.substring(0, i), line.substring(i + 1));
            }
        } catch (IOException e) {
            LOGGER.error("Failed to load options from {}", file, e);
        }
        pauseOnLostFocus = !"false".equals(values.getOrDefault("pauseOnLostFocus", "true"));
        for (KeyMapping key : keyMappings()) {
            String bound = values.get("key_" + key.getName());
            if (bound != null) key.setKey(InputConstants.getKey(bound));
        }
        KeyMapping.resetMapping();
    }

    public void save() {
        values.put("pauseOnLostFocus", String.valueOf(pauseOnLostFocus));
        for (KeyMapping key : keyMappings()) values.put("key_" + key.getName(), key.saveString());
        List<String> lines = new ArrayList<>();
        values.forEach((k, v) -> lines.add(k + ":" + v));
        try {
            Files.write(file, lines, StandardCharsets.UTF_8);
        } catch (IOException e) {
            LOGGER.error("Failed to save options to {}", file, e);
        }
    }
}

// Stand-in for the host (Minecraft): plays sounds by printing them, checked against the sounds.json files.
package net.minecraft.client.sounds;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonParser;

import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SoundManager {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    /** Sound event paths defined in assets/<ns>/sounds.json, by namespace. */
    private final Map<String, Set<String>> defined = new HashMap<>();
    private final Set<Identifier> reportedMissing = new HashSet<>();

    public SoundManager() {
        for (Identifier id : BuiltInRegistries.SOUND_EVENT.keySet()) definitions(id.getNamespace());
    }

    /** Prints `[sound] id` for a UI sound, `[sound] id x y z` for a positioned one; undefined sounds are not played. */
    public void play(SoundInstance sound) {
        Identifier id = sound.getIdentifier();
        // The game's own sounds ship with the host, whose assets the stand-in does not carry.
        if (!id.getNamespace().equals("minecraft") && !definitions(id.getNamespace()).contains(id.getPath())) {
            if (reportedMissing.add(id)) LOGGER.warn("Missing sound definition for event: {}", id);
            return;
        }
        System.out.println(sound.isRelative() ? "[sound] " + id : String.format(Locale.ROOT,
                "[sound] %s %.1f %.1f %.1f", id, sound.getX(), sound.getY(), sound.getZ()));
    }

    private Set<String> definitions(String namespace) {
        return defined.computeIfAbsent(namespace, ns -> {
            Set<String> names = new HashSet<>();
            try {
                for (URL url : Collections.list(SoundManager.class.getClassLoader().getResources("assets/" + ns + "/sounds.json"))) {
                    try (Reader r = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                        names.addAll(JsonParser.parseReader(r).getAsJsonObject().keySet());
                    }
                }
            } catch (IOException | RuntimeException e) {
                LOGGER.error("Failed to read sounds.json of {}", ns, e);
            }
            return names;
        });
    }
}

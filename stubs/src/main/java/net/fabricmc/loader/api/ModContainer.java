// Stand-in for the host (Fabric Loader): a loaded mod, from its fabric.mod.json.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.List;

public final class ModContainer {
    private final JsonObject json;

    public ModContainer(JsonObject json) {
        this.json = json;
    }

    public String id() {
        return json.get("id").getAsString();
    }

    /** Class names of the entrypoints of a kind ("main", "client"), given as strings or {"value": ...}. */
    public List<String> entrypoints(String kind) {
        List<String> names = new ArrayList<>();
        JsonObject all = json.getAsJsonObject("entrypoints");
        if (all != null && all.has(kind)) {
            for (JsonElement e : all.getAsJsonArray(kind)) {
                names.add(e.isJsonObject() ? e.getAsJsonObject().get("value").getAsString() : e.getAsString());
            }
        }
        return names;
    }
}

// Stand-in for the host (Fabric API): registers the definition of each model layer.
package net.fabricmc.fabric.api.client.rendering.v1;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public final class ModelLayerRegistry {
    private static final Map<ModelLayerLocation, LayerDefinitionProvider> PROVIDERS = new HashMap<>();

    private ModelLayerRegistry() {
    }

    public static void registerModelLayer(ModelLayerLocation location, LayerDefinitionProvider provider) {
        PROVIDERS.put(location, provider);
    }

    /** A fresh definition of a registered layer, or null. */
    public static LayerDefinition getLayer(ModelLayerLocation location) {
        LayerDefinitionProvider provider = PROVIDERS.get(location);
        return provider == null ? null : provider.createLayerDefinition();
    }

    @FunctionalInterface
    public interface LayerDefinitionProvider {
        LayerDefinition createLayerDefinition();
    }
}

// Stand-in for the host (Minecraft): each frame, extracts and poses every entity in view that has a renderer.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EntityRenderDispatcher {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static final double VIEW_DISTANCE = 64.0;
    private static final Map<EntityType<?>, EntityRenderer<?, ?>> RENDERERS = new HashMap<>();
    private static final Set<Identifier> CHECKED_TEXTURES = new HashSet<>();
    private static Map<Entity, EntityRenderState> lastStates = Map.of();

    private EntityRenderDispatcher() {
    }

    public static void extractAll(ClientLevel level, Camera camera, float partialTick) {
        Vec3 eye = camera.position();
        Map<Entity, EntityRenderState> states = new LinkedHashMap<>();
        for (Entity entity : level.entitiesForRendering()) {
            EntityRenderer<Entity, EntityRenderState> renderer = rendererFor(entity.getType());
            if (renderer != null && entity.position().distanceToSqr(eye) <= VIEW_DISTANCE * VIEW_DISTANCE) {
                EntityRenderState state = renderer.createRenderState(entity, partialTick);
                renderer.submit(state);
                states.put(entity, state);
            }
        }
        lastStates = states;
    }

    /** The renderer of a type, baked from EntityRendererRegistry on first use; null if none is registered. */
    @SuppressWarnings("unchecked")
    public static <T extends Entity, S extends EntityRenderState> EntityRenderer<T, S> rendererFor(EntityType<?> type) {
        EntityRenderer<?, ?> renderer = RENDERERS.get(type);
        EntityRendererProvider<?> provider = EntityRendererRegistry.getProvider(type);
        if (renderer == null && provider != null) {
            renderer = provider.create(new EntityRendererProvider.Context());
            RENDERERS.put(type, renderer);
        }
        return (EntityRenderer<T, S>) renderer;
    }

    /** The states extracted in the last frame, by entity. */
    public static Map<Entity, EntityRenderState> lastStates() {
        return lastStates;
    }

    /** Looks a texture up once on the class path (assets/<ns>/<path>) and logs it if missing. */
    public static void checkTexture(Identifier texture) {
        String path = "assets/" + texture.getNamespace() + "/" + texture.getPath();
        if (CHECKED_TEXTURES.add(texture) && EntityRenderDispatcher.class.getClassLoader().getResource(path) == null) {
            LOGGER.warn("Missing texture {} ({} is not on the class path)", texture, path);
        }
    }
}

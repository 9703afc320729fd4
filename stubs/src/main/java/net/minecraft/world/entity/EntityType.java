// Stand-in for the host (Minecraft): an entity type: factory, size and registry key.
package net.minecraft.world.entity;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.level.Level;

public class EntityType<T extends Entity> {
    private final EntityFactory<T> factory;
    private final float width, height, eyeHeight;
    private final ResourceKey<EntityType<?>> key;
    /**
     * Default attributes are kept on the type here; in the game they come from a separate table of
     * defaults keyed by entity type.
     */
    private AttributeSupplier defaultAttributes;

    private EntityType(Builder<T> b, ResourceKey<EntityType<?>> key) {
        factory = b.factory;
        width = b.width;
        height = b.height;
        eyeHeight = b.eyeHeight < 0 ? b.height * 0.85f : b.eyeHeight;
        this.key = key;
    }

    /**
     * The game's create returns null when the type is not enabled by the level's feature flags;
     * here the factory always runs.
     */
    public T create(Level level, EntitySpawnReason reason) {
        return factory.create(this, level);
    }

    public float getWidth() {
        return width;
    }

    public float getHeight() {
        return height;
    }

    public float getEyeHeight() {
        return eyeHeight;
    }

    public AttributeSupplier getDefaultAttributes() {
        return defaultAttributes;
    }

    public void setDefaultAttributes(AttributeSupplier attributes) {
        defaultAttributes = attributes;
    }

    @Override
    public String toString() {
        return "EntityType[" + key.identifier() + "]";
    }

    public interface EntityFactory<T extends Entity> {
        T create(EntityType<T> type, Level level);
    }

    public static class Builder<T extends Entity> {
        private final EntityFactory<T> factory;
        private float width = 0.6f, height = 1.8f, eyeHeight = -1;

        private Builder(EntityFactory<T> factory) {
            this.factory = factory;
        }

        /** The category only matters to natural spawning, which the stand-in does not have. */
        public static <T extends Entity> Builder<T> of(EntityFactory<T> factory, MobCategory category) {
            return new Builder<>(factory);
        }

        public Builder<T> sized(float width, float height) {
            this.width = width;
            this.height = height;
            return this;
        }

        public Builder<T> eyeHeight(float eyeHeight) {
            this.eyeHeight = eyeHeight;
            return this;
        }

        /** Client tracking and saving are not modelled: the client sees the server's entities, nothing is saved. */
        public Builder<T> clientTrackingRange(int chunks) {
            return this;
        }

        public Builder<T> noSave() {
            return this;
        }

        public EntityType<T> build(ResourceKey<EntityType<?>> key) {
            return new EntityType<>(this, key);
        }
    }
}

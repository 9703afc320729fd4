// Stand-in for the host (Minecraft): an entity's synched fields (the client view shares the object).
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static int nextId;
    private final Map<Integer, Object> values;

    private SynchedEntityData(Map<Integer, Object> values) {
        this.values = values;
    }

    /**
     * One counter is shared by every class here, while Minecraft numbers ids per entity class,
     * continuing from the superclass.
     */
    public static <T> EntityDataAccessor<T> defineId(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        return new EntityDataAccessor<>(nextId++, serializer);
    }

    public <T> T get(EntityDataAccessor<T> key) {
        return key.serializer().type().cast(values.get(check(key)));
    }

    public <T> void set(EntityDataAccessor<T> key, T value) {
        // Only stores the value; Minecraft also marks it dirty for syncing and calls the entity's
        // onSyncedDataUpdated when it changes.
        values.put(check(key), key.serializer().type().cast(value));
    }

    private int check(EntityDataAccessor<?> key) {
        if (!values.containsKey(key.id())) throw new IllegalArgumentException("Undefined synched data id " + key.id());
        return key.id();
    }

    public static class Builder {
        private final Map<Integer, Object> values = new HashMap<>();

        public <T> Builder define(EntityDataAccessor<T> key, T value) {
            if (values.putIfAbsent(key.id(), value) != null) throw new IllegalArgumentException("Duplicate synched data id " + key.id());
            return this;
        }

        public SynchedEntityData build() {
            return new SynchedEntityData(values);
        }
    }
}

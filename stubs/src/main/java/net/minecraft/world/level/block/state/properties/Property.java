// Stand-in for the host (Minecraft): a named block state property and the values it takes.
package net.minecraft.world.level.block.state.properties;

import java.util.function.Predicate;

public final class Property<T> {
    private final String name;
    private final Predicate<Object> valid;

    private Property(String name, Predicate<Object> valid) {
        this.name = name;
        this.valid = valid;
    }

    public static Property<Integer> integer(String name, int min, int max) {
        return new Property<>(name, v -> v instanceof Integer i && i >= min && i <= max);
    }

    public static Property<Boolean> bool(String name) {
        return new Property<>(name, v -> v instanceof Boolean);
    }

    /**
     * Any constant of the enum passes; a Minecraft enum property may allow only a chosen subset.
     */
    public static <T extends Enum<T>> Property<T> enumOf(String name, Class<T> type) {
        return new Property<>(name, type::isInstance);
    }

    public String getName() { return name; }

    public boolean isValid(Object value) { return valid.test(value); }
}

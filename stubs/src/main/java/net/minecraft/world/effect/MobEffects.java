// Stand-in for the host (Minecraft): the status effects the game knows, registered at class init.
package net.minecraft.world.effect;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

public final class MobEffects {
    public static final MobEffect SLOWNESS = register("slowness");
    public static final MobEffect REGENERATION = register("regeneration");
    public static final MobEffect RESISTANCE = register("resistance");
    public static final MobEffect NAUSEA = register("nausea");
    public static final MobEffect SATURATION = register("saturation");
    public static final MobEffect DARKNESS = register("darkness");

    /**
     * This registers a bare MobEffect; the game's constants are registry holders of effects that
     * have a category and colour.
     */
    private static MobEffect register(String name) {
        return Registry.register(BuiltInRegistries.MOB_EFFECT, Identifier.withDefaultNamespace(name), new MobEffect());
    }
}

// Stand-in for the host (Minecraft): damage type tags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.damagesource.DamageType;

/**
 * Only two of the game's many damage type tags exist here.
 */
public final class DamageTypeTags {
    public static final TagKey<DamageType> BYPASSES_INVULNERABILITY = of("bypasses_invulnerability");
    public static final TagKey<DamageType> IS_FIRE = of("is_fire");

    private static TagKey<DamageType> of(String name) {
        return TagKey.create(Registries.DAMAGE_TYPE, Identifier.withDefaultNamespace(name));
    }
}

// Stand-in for the host (Minecraft): the factory of damage sources.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

public class DamageSources {
    /**
     * There is one shared instance here; in the game each level holds its own DamageSources, built
     * from its registries.
     */
    public static final DamageSources INSTANCE = new DamageSources();

    public DamageSource generic() {
        return new DamageSource(DamageType.GENERIC, null);
    }

    public DamageSource mobAttack(LivingEntity mob) {
        return new DamageSource(DamageType.MOB_ATTACK, mob);
    }

    public DamageSource playerAttack(Player player) {
        return new DamageSource(DamageType.PLAYER_ATTACK, player);
    }

    public DamageSource fellOutOfWorld() {
        return new DamageSource(DamageType.OUT_OF_WORLD, null);
    }

    public DamageSource onFire() {
        return new DamageSource(DamageType.ON_FIRE, null);
    }
}

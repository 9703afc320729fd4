package com.talratix.entidad;

import com.talratix.ModSonidos;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Mob;

/** Lo que comparten las criaturas: no morir casi nunca y, a veces, reírse del golpe. */
final class Inmortal {

    private Inmortal() {}

    /** Solo el daño que ignora la invulnerabilidad (vacío, /kill) los mata. */
    static boolean puedeMorir(DamageSource fuente) {
        // Returning true for this tag is the only way the creatures' hurtServer lets damage
        // through to the normal handling.
        return fuente.is(DamageTypeTags.BYPASSES_INVULNERABILITY);
    }

    static void reirse(ServerLevel sl, Mob bicho, DamageSource fuente) {
        // Only a hit caused by an entity can set off the laugh, on a 35% chance. It plays at eye
        // height, slightly louder and lower than normal.
        if (fuente.getEntity() != null && bicho.getRandom().nextFloat() < 0.35f) {
            sl.playSound(null, bicho.getX(), bicho.getEyeY(), bicho.getZ(),
                    ModSonidos.RISA, SoundSource.HOSTILE, 1.2f, 0.6f);
        }
    }
}

package com.talratix;

import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;

/** Envío de sustos al cliente y desaparición de entidades. */
public final class Sustos {

    private Sustos() {
    }

    public static void enviar(ServerPlayer p, int tipo, int entidad, String texto) {
        // Players whose client has not registered the channel are skipped silently.
        if (ServerPlayNetworking.canSend(p, SustoPayload.TYPE)) {
            ServerPlayNetworking.send(p, new SustoPayload(tipo, entidad, texto));
        }
    }

    public static void enviar(ServerPlayer p, int tipo) {
        // -1 marks "no entity", and the empty text marks "no message".
        enviar(p, tipo, -1, "");
    }

    /** Sacude la pantalla a los jugadores cerca de una entidad. */
    public static void sacudirCerca(ServerLevel level, Entity origen, double radio) {
        for (ServerPlayer p : level.players()) {
            // Squared distances avoid a square root. For example, radio 16 means players within
            // 256.
            if (p.distanceToSqr(origen) < radio * radio) {
                enviar(p, SustoPayload.SACUDIDA, origen.getId(), "");
            }
        }
    }

    /**
     * Hace desaparecer la entidad entre humo y tinta, con el sonido dado
     * (ninguno si es null), sin dejar cadáver.
     */
    public static void desvanecer(ServerLevel level, Entity e, SoundEvent sonido) {
        // Centred at mid-height, the spread is half the width sideways and a third of the height
        // vertically.
        level.sendParticles(ParticleTypes.LARGE_SMOKE, false, true, e.getX(),
                e.getY() + e.getBbHeight() / 2.0F, e.getZ(), 40,
                e.getBbWidth() / 2.0F, e.getBbHeight() / 3.0F, e.getBbWidth() / 2.0F, 0.02);
        level.sendParticles(ParticleTypes.SQUID_INK, false, true, e.getX(),
                e.getY() + e.getBbHeight() / 2.0F, e.getZ(), 20,
                e.getBbWidth() / 2.0F, e.getBbHeight() / 3.0F, e.getBbWidth() / 2.0F, 0.05);
        if (sonido != null) {
            // With a null player, every player in range hears it.
            level.playSound(null, e.getX(), e.getY(), e.getZ(), sonido, SoundSource.HOSTILE,
                    1.5F, 1.0F);
        }
        // discard removes the entity without a death, so there are no drops and no death
        // animation.
        e.discard();
    }
}

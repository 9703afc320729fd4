package com.talratix;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.BossEvent;

/** Corrida angustiosa: barra de "¡CORRÉ!" que se vacía mientras el jugador aguanta. */
public final class Persecucion {

    /**
     * 600 ticks at 20 ticks per second.
     */
    public static final int DURACION = 600; // 30 s

    private final ServerBossEvent barra;
    private ServerPlayer presa;
    private int ticks;

    public Persecucion(String entidad) {
        this.barra = new ServerBossEvent(UUID.randomUUID(),
                Component.literal("¡CORRÉ! " + entidad + " te persigue")
                        .withStyle(ChatFormatting.DARK_RED),
                BossEvent.BossBarColor.RED, BossEvent.BossBarOverlay.NOTCHED_10);
        // Darkens the sky for every player shown the bar.
        this.barra.setDarkenScreen(true);
    }

    public boolean activa() {
        return presa != null;
    }

    /** Empieza (o reinicia) la corrida para ese jugador. */
    public void empezar(ServerPlayer p) {
        // Calling again for the same player does nothing, and the timer keeps running.
        if (presa == p) {
            return;
        }
        // Switching to another player moves the bar. ticks is not reset, so the new target only
        // gets the time that is left.
        barra.removeAllPlayers();
        barra.addPlayer(p);
        if (presa == null) {
            ticks = 0; // una corrida nueva empezando; renovar a mitad de corrida no alarga
        }
        presa = p;
        barra.setProgress(1.0F);
    }

    /** Un tick; devuelve true si el jugador aguantó la corrida entera. */
    public boolean tick() {
        if (presa == null) {
            return false;
        }
        // isRemoved also covers a player who disconnected.
        if (presa.isRemoved() || !presa.isAlive()) { // murió o salió: se acabó
            terminar();
            return false;
        }
        ticks++;
        // For example, after 150 ticks the progress is 1 - 150/600 = 0.75.
        barra.setProgress(Math.max(0.0F, 1.0F - ticks / (float) DURACION));
        if (ticks >= DURACION) {
            presa.sendSystemMessage(Component.literal("Sobreviviste... por ahora.")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
            Director.alSustar(presa, 60);
            terminar();
            return true;
        }
        return false;
    }

    public void terminar() {
        barra.removeAllPlayers();
        presa = null;
    }
}

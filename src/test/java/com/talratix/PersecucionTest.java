package com.talratix;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** La barra de la corrida: se vacía en 600 ticks, premia al que aguanta y se va con la presa. */
class PersecucionTest {

    private static ServerPlayer otro(String nombre) {
        ServerPlayer j = Partida.jugador();
        return new ServerPlayer(j.getServer(), j.level(), new GameProfile(UUID.randomUUID(), nombre));
    }

    private static void correr(Persecucion p, int n) {
        for (int i = 0; i < n; i++) assertFalse(p.tick());
    }

    @Test
    void progresoSupervivenciaYRelevo() throws Exception {
        ServerPlayer a = otro("Ana"), b = otro("Beto");
        Persecucion p = new Persecucion("La Cosa");
        Field f = Persecucion.class.getDeclaredField("barra");
        f.setAccessible(true);
        ServerBossEvent barra = (ServerBossEvent) f.get(p);

        assertTrue(Partida.ver(() -> p.empezar(a)).contains("[boss bar] shown: ¡CORRÉ! La Cosa te persigue"));
        correr(p, 150);
        assertEquals(0.75f, barra.getProgress(), 1e-6);
        // Empezar otra vez con la misma presa no reinicia el tiempo.
        p.empezar(a);
        correr(p, 150);
        assertEquals(0.5f, barra.getProgress(), 1e-6);
        // Otra presa hereda solo lo que queda.
        p.empezar(b);
        assertEquals(List.of(b), barra.getPlayers());
        correr(p, 299);
        Director.estado(b).tension = 80;
        Director.estado(b).calma = 0;
        List<String> visto = Partida.ver(() -> assertTrue(p.tick()));
        assertTrue(visto.contains("[action bar] Sobreviviste... por ahora."));
        assertTrue(visto.contains("[boss bar] hidden: ¡CORRÉ! La Cosa te persigue"));
        assertEquals(0, Director.estado(b).tension);
        assertEquals(60, Director.estado(b).calma);
        assertFalse(p.activa());

        // La presa muere: la barra se esconde sin premio.
        p.empezar(a);
        a.setHealth(0);
        visto = Partida.ver(() -> assertFalse(p.tick()));
        assertEquals(List.of("[boss bar] hidden: ¡CORRÉ! La Cosa te persigue"), visto);
        assertFalse(p.activa());
    }
}

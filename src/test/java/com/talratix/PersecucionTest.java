package com.talratix;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;
import com.talratix.entidad.Wendigo;
import net.minecraft.server.level.ServerBossEvent;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

/** La barra de la corrida: se vacía en 600 ticks, premia al que aguanta y se va con la presa. */
class PersecucionTest {

    private static ServerPlayer otro(String nombre) {
        ServerPlayer j = Partida.jugador();
        return new ServerPlayer(j.getServer(), j.level(), new GameProfile(UUID.randomUUID(), nombre));
    }

    /** Un campo privado (la barra de la corrida, la corrida de una criatura). */
    private static Object campo(Class<?> clase, String nombre, Object de) throws Exception {
        Field f = clase.getDeclaredField(nombre);
        f.setAccessible(true);
        return f.get(de);
    }

    private static void correr(Persecucion p, int n) {
        for (int i = 0; i < n; i++) assertFalse(p.tick());
    }

    @Test
    void progresoSupervivenciaYRelevo() throws Exception {
        ServerPlayer a = otro("Ana"), b = otro("Beto");
        Persecucion p = new Persecucion("La Cosa");
        ServerBossEvent barra = (ServerBossEvent) campo(Persecucion.class, "barra", p);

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

    /** El Wendigo mata al jugador: al reaparecer es otro jugador, y la barra ya no se le muestra a nadie. */
    @Test
    void laPresaMuereYReaparece() throws Exception {
        for (String c : List.of("/talratix intensidad 0", "/time set midnight", "/tp @s 0.5 64 0.5 0 0",
                "/summon talratix:wendigo ~ ~ ~-8")) Partida.escribir(c, 1);
        ServerPlayer muerto = Partida.jugador();
        Wendigo w = muerto.level().getEntitiesOfClass(Wendigo.class, muerto.getBoundingBox().inflate(20)).get(0);
        ServerBossEvent barra = (ServerBossEvent) campo(Persecucion.class, "barra",
                campo(Wendigo.class, "persecucion", w));

        List<String> visto = Partida.ver(() -> {
            for (int i = 0; i < 600 && Partida.jugador() == muerto; i++) Partida.ticks(1);
            Partida.ticks(2);
        });
        assertTrue(muerto.isRemoved());
        assertTrue(Partida.jugador().isAlive());
        assertTrue(visto.indexOf("[boss bar] hidden: ¡CORRÉ! El Wendigo te persigue") > visto.indexOf("You died!"));
        assertEquals(List.of(), barra.getPlayers());
        assertFalse(visto.contains("[action bar] Sobreviviste... por ahora."));
        w.discard();
        Partida.escribir("/talratix intensidad 2", 1);
    }
}

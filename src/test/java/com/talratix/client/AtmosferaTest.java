/*
 * Drives the client atmosphere with pale creatures spawned at fixed distances and checks fear,
 * heartbeat spacing, static and sounds. It sets intensity 0 so the director adds no events, moves
 * to its own spot at midnight, and resets the private last-sighting time and fear before spawning.
 * The shared static fear and intensity are reset at the end so their state does not leak into
 * other tests.
 */
package com.talratix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import com.talratix.Partida;
import com.talratix.entidad.Palido;
import org.junit.jupiter.api.Test;

class AtmosferaTest {

    /**
     * Removes every pale within 30 blocks so the next phase starts with no creature in view.
     */
    private static void sacarPalidos() {
        var p = Partida.jugador();
        p.level().getEntitiesOfClass(Palido.class, p.getBoundingBox().inflate(30)).forEach(Palido::discard);
    }

    @Test
    void miedoYLatidos() throws Exception {
        Partida.escribir("/talratix intensidad 0", 0);
        Partida.escribir("/tp @s 6200 64 0 0 0", 0);
        Partida.escribir("/time set midnight", 1);
        Field visto = Atmosfera.class.getDeclaredField("ultimaVezVioPalido");
        visto.setAccessible(true);
        // Putting the last sighting 10000 in the past lets the first-look sound play at once.
        visto.set(null, -10000L); // nadie vio un pálido todavía
        Atmosfera.miedo = 0f;
        // en avistamiento, a 20 y mirado: primera mirada y estática, pero ni miedo ni latidos
        List<String> vio = Partida.escribir("/summon talratix:palido ~ ~ ~20 {NoAI:1b,Avistamiento:1b}", 41);
        assertTrue(vio.containsAll(List.of("[sound] talratix:palido.presencia", "[sound] talratix:susto.golpe",
                "[sound] talratix:ambiente.zumbido")), vio.toString());
        assertTrue(Atmosfera.estatica > 0.5f);
        assertEquals(0f, Atmosfera.miedo);
        assertFalse(vio.contains("[sound] talratix:ambiente.latido"));
        sacarPalidos();

        // a 10: el miedo sube hacia 1 - 10/44, cada latido llega 30 - 20 × miedo ticks después
        // del anterior (hasta cada 14); la primera mirada no se repite antes de 400 ticks
        Partida.escribir("/summon talratix:palido ~ ~ ~10 {NoAI:1b}", 0);
        int esperado = -1, antes = 0, latidos = 0;
        for (int t = 0; t < 100; t++) {
            vio = Partida.escribir("", 1);
            assertFalse(vio.contains("[sound] talratix:palido.presencia"));
            if (vio.contains("[sound] talratix:ambiente.latido")) {
                // Each heartbeat must land exactly on the tick predicted from the fear at the
                // previous one. Esperado stays -1 until the first beat, so that beat may come at
                // any tick.
                assertTrue(esperado < 0 || esperado == t, "latido en " + t);
                antes = t;
                esperado = t + (int) (30 - 20 * Atmosfera.miedo);
                latidos++;
            }
        }
        // Worked number: with fear near 1 - 10/44 ≈ 0.773, 30 - 20 × 0.773 = 14.5, which truncates
        // to 14, the gap checked here.
        assertTrue(latidos > 4 && esperado - antes == 14);
        assertEquals(1 - 10 / 44f, Atmosfera.miedo, 0.01f);
        // sin criatura baja despacio: 2 % por tick
        float m = Atmosfera.miedo;
        sacarPalidos();
        Partida.ticks(1);
        // One tick with no creature must multiply fear by 0.98, so 0.773 becomes about 0.757.
        assertEquals(m * 0.98f, Atmosfera.miedo, 0.001f);
        Atmosfera.miedo = 0f;
        Partida.escribir("/talratix intensidad 2", 0);
    }
}

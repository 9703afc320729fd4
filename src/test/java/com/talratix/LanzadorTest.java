package com.talratix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;

import net.fabricmc.loader.impl.launch.knot.KnotClient;

import org.junit.jupiter.api.Test;

/**
 * El juego como lo arranca el lanzador: mixins aplicados por Mixin, en el cargador de KnotClient, con
 * su propia copia del juego y del mod (aparte de la de Partida), arrancada una vez.
 */
class LanzadorTest {
    private static Class<?> lanzado;

    /** Llama a EnElLanzador dentro de ese cargador; el primer llamado arranca el juego. */
    private static synchronized Object en(String metodo, Object... args) throws Throwable {
        Thread hilo = Thread.currentThread();
        ClassLoader antes = hilo.getContextClassLoader();
        try {
            if (lanzado == null) {
                lanzado = KnotClient.createClassLoader().loadClass(EnElLanzador.class.getName());
            }
            hilo.setContextClassLoader(lanzado.getClassLoader());
            for (Method m : lanzado.getMethods()) {
                if (m.getName().equals(metodo)) return m.invoke(null, args);
            }
            throw new NoSuchMethodException(metodo);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        } finally {
            hilo.setContextClassLoader(antes);
        }
    }

    private static float[][] escribir(String linea, int ticks) throws Throwable {
        return (float[][]) en("escribir", linea, ticks);
    }

    @Test
    void arranqueDesdeFabricModJson() throws Throwable {
        Map<?, ?> r = (Map<?, ?>) en("registrado");
        assertEquals(List.of("palido", "reptante", "wendigo"), r.get("atributos"));
        assertEquals(26L, r.get("sonidos"));
        assertEquals(List.of(true, true), r.get("payloads"));
        assertEquals(List.of("talratix"), r.get("comando"));
        assertEquals(List.of("fondo", "frente", "vhs"), r.get("hud"));
        assertEquals(List.of("key.talratix.linterna"), r.get("teclas"));
        assertEquals(List.of("Camera <- com.talratix.client.mixin.CameraMixin",
                "FogRenderer <- com.talratix.client.mixin.FogMixin"), r.get("mezclas"));
    }

    @Test
    void temblorDelSusto() throws Throwable {
        float[][] c = escribir("/talratix susto palido", 60);
        float maximo = 0;
        for (int i = 0; i < c.length; i++) {
            // El susto sacude con 1,6 y decae 0,86 por tick: yaw hasta 5,6 × fuerza, pitch hasta 4 × fuerza.
            float fuerza = 1.6f * (float) Math.pow(0.86, i + 1) + 1e-3f;
            assertTrue(Math.abs(c[i][0]) <= 5.6f * fuerza && Math.abs(c[i][1]) <= 4 * fuerza, "cuadro " + i);
            maximo = Math.max(maximo, Math.abs(c[i][0]) + Math.abs(c[i][1]));
        }
        assertTrue(maximo > 0.5f);
        // Bajo 0,01 (a los 34 ticks) la cámara queda justo en la vista.
        assertEquals(0f, c[59][0]);
        assertEquals(0f, c[59][1]);
    }

    @Test
    void nieblaPorElMixin() throws Throwable {
        escribir("/talratix intensidad 0", 0);
        escribir("/time set noon", 0);
        escribir("/fill -3 46 -3 3 49 3 minecraft:air", 0);
        // De día y al aire libre queda la del juego: 12 chunks.
        assertEquals(192f, escribir("/tp @s 0 64 0 0 0", 2)[1][2]);
        // En la cueva se cierra hacia 30, de a poco.
        float[][] c = escribir("/tp @s 0 46 0 0 0", 80);
        assertTrue(c[0][2] > 150 && c[0][2] < 192, "cuadro 0: " + c[0][2]);
        assertEquals(30f, c[79][2], 0.5f);
        // Un pálido a unos 20 bloques da miedo y la cierra más (30 - 14 × 0,53).
        c = escribir("/summon talratix:palido 0 64 -10 {NoAI:1b}", 100);
        assertEquals(22.6f, c[99][2], 0.7f);
        // La linterna la vuelve a abrir hacia 30 (titila con el miedo, así que se mira el máximo).
        c = escribir("key key.keyboard.f", 200);
        float maximo = 0;
        for (float[] f : c) maximo = Math.max(maximo, f[2]);
        assertTrue(maximo > 25, "máximo " + maximo);
        // El apagón gana sobre la linterna: 4 bloques.
        assertEquals(4f, escribir("/talratix evento apagon", 60)[59][2], 0.5f);
        escribir("key key.keyboard.f", 1);
    }
}

package com.talratix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import javax.imageio.ImageIO;

import net.fabricmc.loader.impl.launch.knot.KnotClient;
import org.junit.jupiter.api.Test;

/** El modo demo jugado de punta a punta, en su propia copia del juego (clases y estado nuevos). */
class DemoTest {

    @Test
    void retratoHastaElFinal() throws Exception {
        ClassLoader cl = KnotClient.createClassLoader();
        ClassLoader antes = Thread.currentThread().getContextClassLoader();
        PrintStream out = System.out;
        PrintStream err = System.err;
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        int ticks = 0;
        try {
            Thread.currentThread().setContextClassLoader(cl);
            System.setOut(new PrintStream(buffer, true, StandardCharsets.UTF_8));
            System.setErr(System.out);
            System.setProperty("talratix.demo", "true");
            System.setProperty("talratix.prueba", "retrato");
            Class<?> main = Class.forName("net.minecraft.client.main.Main", true, cl);
            try {
                main.getMethod("boot").invoke(null);
            } finally {
                // Se lee al cargar las clases: ningún otro juego de la JVM lo tiene que ver.
                System.clearProperty("talratix.demo");
            }
            Object mc = cl.loadClass("net.minecraft.client.Minecraft").getMethod("getInstance").invoke(null);
            Method corriendo = mc.getClass().getMethod("isRunning");
            Method tick = main.getMethod("runTick");
            // La demo se para sola; el tope solo evita un bucle eterno si no lo hace.
            while ((boolean) corriendo.invoke(mc) && ticks < 1000) {
                tick.invoke(null);
                ticks++;
            }
            main.getMethod("shutdown").invoke(null);
        } finally {
            System.clearProperty("talratix.prueba");
            System.setOut(out);
            System.setErr(err);
            Thread.currentThread().setContextClassLoader(antes);
        }
        String texto = buffer.toString(StandardCharsets.UTF_8);
        out.print(texto);
        // 60 ticks de carga y el paso final en el tick 130 de la demo.
        assertEquals(190, ticks);
        assertTrue(texto.contains("[demo] retrato con 3 criaturas"), texto);
        assertFalse(texto.contains(" WARN ") || texto.contains(" ERROR ") || texto.contains("Exception"), texto);
        // La foto es de la pantalla de retrato: fondo magenta.
        String foto = texto.split("Saved screenshot as ", 2)[1].lines().findFirst().orElseThrow();
        assertEquals(0xFFFF00FF, ImageIO.read(new File("screenshots", foto)).getRGB(0, 0));
    }
}

/*
 * Tests the client flashlight. The F key toggles it on both client and server, a failure scare
 * darkens it for a bounded time, and a one-time migration moves the swap-offhand binding off F
 * when both share it. The migration test calls LinternaCliente.tick directly after resetting the
 * private teclasRevisadas flag. In finally it restores both bindings and the flag, so other tests
 * keep F for the flashlight.
 */
package com.talratix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import com.mojang.blaze3d.platform.InputConstants;
import com.talratix.Linterna;
import com.talratix.Partida;
import com.talratix.SustoPayload;
import com.talratix.Sustos;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import org.junit.jupiter.api.Test;

class LinternaClienteTest {

    @Test
    void teclaYFalla() {
        var p = Partida.jugador();
        Partida.escribir("/talratix intensidad 0", 0); // sin eventos del Director
        // Starting from off makes the next F press a switch-on, which the following assertions
        // depend on.
        if (LinternaCliente.prendida) {
            LinternaCliente.cambiar(false);
        }
        assertTrue(Partida.escribir("key key.keyboard.f", 2).contains("[sound] talratix:linterna.click"));
        assertTrue(LinternaCliente.prendida && Linterna.prendida(p));
        // susto 6: a oscuras de 50 a 89 ticks, con un click, y vuelve
        Sustos.enviar(p, SustoPayload.LINTERNA_FALLA);
        assertTrue(Partida.escribir("", 1).contains("[sound] talratix:linterna.click"));
        int ticks = 1;
        for (; LinternaCliente.brillo < 1f && ticks < 100; ticks++) {
            // For the first 40 ticks brightness must stay at exactly 0. After that it may start to
            // come back.
            assertTrue(ticks > 40 || LinternaCliente.brillo == 0f);
            Partida.ticks(1);
        }
        // The loop stops when brightness is back to 1 or at 100 ticks, and the outage must have
        // lasted 50 to 89 ticks.
        assertTrue(ticks >= 50 && ticks <= 89, "falla de " + ticks + " ticks");
        Partida.escribir("key key.keyboard.f", 2);
        assertFalse(LinternaCliente.prendida || Linterna.prendida(p));
    }

    private static InputConstants.Key tecla(String letra) {
        return InputConstants.getKey("key.keyboard." + letra);
    }

    @Test
    void migracionUnaVez() throws Exception {
        Partida.servidor();
        Minecraft mc = Minecraft.getInstance();
        KeyMapping mano = mc.options.keySwapOffhand;
        Field f = LinternaCliente.class.getDeclaredField("tecla");
        Field revisadas = LinternaCliente.class.getDeclaredField("teclasRevisadas");
        f.setAccessible(true);
        revisadas.setAccessible(true);
        KeyMapping linterna = (KeyMapping) f.get(null);
        try {
            // Deleting options.txt first means the later read shows what the migration saved.
            Files.deleteIfExists(Path.of("options.txt"));
            // {linterna, cambiar de mano antes, después}: sólo F y F pasa a R
            for (String[] c : new String[][]{{"f", "g", "g"}, {"g", "f", "f"}, {"f", "f", "r"}}) {
                linterna.setKey(tecla(c[0]));
                mano.setKey(tecla(c[1]));
                // Resetting the flag before each case lets the migration run again. After the loop
                // the flag stays set, so the final tick below must leave the F binding untouched.
                revisadas.set(null, false);
                LinternaCliente.tick(mc);
                assertEquals("key.keyboard." + c[2], mano.saveString());
            }
            assertTrue(Files.readString(Path.of("options.txt")).contains("key_key.swapOffhand:key.keyboard.r"));
            // una sola vez
            mano.setKey(tecla("f"));
            LinternaCliente.tick(mc);
            assertEquals("key.keyboard.f", mano.saveString());
        } finally {
            linterna.setKey(tecla("f"));
            mano.setKey(tecla("r"));
            // Rebuilds the key-to-mapping lookup after the bindings were changed by setKey.
            KeyMapping.resetMapping();
            revisadas.set(null, true);
        }
    }
}

package com.talratix.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.util.List;

import com.talratix.Partida;
import com.talratix.Sustos;
import com.talratix.entidad.Wendigo;
import net.minecraft.client.Minecraft;
import net.minecraft.world.damagesource.DamageSources;
import org.junit.jupiter.api.Test;

class HudTerrorTest {

    /** Verde del centro del cuadro (el menor de dos filas, por la franja del VHS). */
    private static int centro() {
        var f = Minecraft.getInstance().lastFrame();
        return Math.min(f.getRGB(427, 239) >> 8 & 255, f.getRGB(427, 241) >> 8 & 255);
    }

    @Test
    void sustoNegroYFundido() {
        Partida.escribir("/tp @s 6100 64 0 0 0", 1);
        Atmosfera.miedo = 0f;
        Atmosfera.apagon = 0;
        Partida.escribir("/time set noon", 71); // que se acaben sustos y susurros ajenos
        int fondo = centro();
        List<String> vio = Partida.escribir("/talratix susto palido", 1);
        assertTrue(vio.containsAll(List.of("[sound] talratix:susto.chillido", "[sound] talratix:susto.golpe",
                "[sound] talratix:palido.grito")));
        // 15 ticks de pantalla negra (con destellos rojos), después el fundido
        int t = 1;
        for (; HudTerror.sustoActivo(); t++) {
            int c = centro();
            assertTrue(t < 15 ? c < 0x20 : c < fondo, "tick " + t);
            Partida.ticks(1);
        }
        assertEquals(23, t);
        assertEquals(fondo, centro());

        // con una criatura la vista gira a sus ojos (al este, yaw -90); con un id que no está, no
        var p = Partida.jugador();
        Partida.escribir("/summon talratix:wendigo ~6 ~ ~ {NoAI:1b}", 1);
        var w = p.level().getEntitiesOfClass(Wendigo.class, p.getBoundingBox().inflate(8)).get(0);
        for (int id : new int[]{123456, w.getId()}) {
            Sustos.enviar(p, 2, id, "");
            Partida.ticks(1);
            assertEquals(id == w.getId() ? -90f : 0f, Minecraft.getInstance().player.getYRot() % 360f, 0.5f);
        }
        w.discard();
        Partida.escribir("/tp @s 6100 64 0 0 0", 30);
        Atmosfera.miedo = 0f;
    }

    @Test
    void sangreSoloConMiedo() throws Exception {
        Partida.escribir("/tp @s 6100 64 0 0 0", 12);
        Field sangre = HudTerror.class.getDeclaredField("sangre");
        sangre.setAccessible(true);
        sangre.set(null, 0f);
        var p = Partida.jugador();
        // golpe sin miedo: nada, y queda contado aunque el miedo llegue después
        Atmosfera.miedo = 0f;
        p.hurtServer(p.level(), DamageSources.INSTANCE.generic(), 1f);
        Partida.ticks(1);
        Atmosfera.miedo = 0.5f;
        Partida.ticks(1);
        assertEquals(0f, sangre.get(null));
        // con miedo (más de 0.3): sangre 0.6
        Partida.ticks(10);
        Atmosfera.miedo = 0.5f;
        p.hurtServer(p.level(), DamageSources.INSTANCE.generic(), 1f);
        Partida.ticks(1);
        assertEquals(0.6f, (float) sangre.get(null), 0.001f);
        p.setHealth(p.getMaxHealth());
        Atmosfera.miedo = 0f;
    }
}

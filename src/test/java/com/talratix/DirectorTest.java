/*
 * Tests of the Director in the real overworld around x 3150: the once-per-second update of tension
 * and calm, the big event, place classification, minor events and spawn-position search. The
 * fields p, n and e hold the shared player, its level and its Director.Estado, captured when JUnit
 * builds each test instance. preparar runs limpiar and then sets the time, and limpiar also runs
 * after every test, so each test starts with no mobs nearby, normal difficulty, intensity 2,
 * tension 0 and calm 60. segundo lines tests up with the Director's one-second step so that
 * changes can be checked exactly.
 */
package com.talratix;

import static org.junit.jupiter.api.Assertions.*;

import com.talratix.Director.Lugar;
import com.talratix.entidad.Palido;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelData;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.DoorBlock;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

/** El Director en el mundo: lugar, tensión, calma, evento grande y eventos menores (zona x 3150). */
class DirectorTest {
    /**
     * Exact failure text for /talratix evento, compared both with contains and as the last
     * captured line.
     */
    static final String NO_SE_PUDO = "[chat] Ese evento no se pudo hacer acá (¿no hay antorchas o puertas cerca?).";
    ServerPlayer p = Partida.jugador();
    ServerLevel n = p.level();
    Director.Estado e = Director.estado(p);

    List<String> escribir(String linea) {
        return Partida.escribir(linea, 0);
    }

    /** En 3150 64 0 mirando a +Z, a esa hora, dificultad normal, intensidad 2, sin criaturas ni eventos. */
    void preparar(String hora) {
        limpiar();
        escribir("/time set " + hora);
        // Set before each test's first segundo; minor events needed by a test are triggered
        // through /talratix evento instead.
        e.proximoMenor = 999;
    }

    @AfterEach
    void limpiar() {
        criaturas().forEach(Entity::discard);
        escribir("/tp @s 3150 64 0 0 0");
        escribir("/difficulty normal");
        Director.intensidad = 2;
        e.tension = 0;
        e.calma = 60;
    }

    List<Mob> criaturas() {
        // The search box extends 90 blocks around the player's bounding box in every direction,
        // large enough for the 21-to-37-block spawn distance checked below.
        return n.getEntitiesOfClass(Mob.class, p.getBoundingBox().inflate(90));
    }

    /** Corre hasta que el Director procese exactamente un segundo, sin tick de entidades después. */
    static void segundo() {
        while (Partida.servidor().getTickCount() % 20 != 0) Partida.ticks(1);
        Partida.ticks(1);
    }

    Lugar lugar() {
        return Director.lugar(n, p);
    }

    @Test
    void segundoDelDirector() {
        preparar("midnight");
        e.tension = 10;
        e.calma = 5;
        // Starting from 10, tension rises by 1 to 11 at intensity 2, and calm counts down from 5
        // to 4.
        segundo();
        // en calma la tensión sube igual, sin eventos
        assertEquals(11, e.tension, 1e-3);
        assertEquals(4, e.calma);
        assertTrue(criaturas().isEmpty());
        e.tension = 250;
        e.calma = 0;
        // Tension 250 with calm 0 sets off the big event: tension resets to 0 and calm restarts
        // somewhere from 90 up to 149.
        segundo();
        assertEquals(0, e.tension);
        assertTrue(e.calma >= 90 && e.calma < 150, "calma " + e.calma);
        Mob m = criaturas().get(0);
        // d points from the mob to the player, so a positive dot product with the player's view
        // means the mob is behind them.
        Vec3 d = p.position().subtract(m.position());
        double dist = d.horizontalDistance();
        assertTrue(dist > 21 && dist < 37, "distancia " + dist);
        // detrás del jugador y mirándolo
        assertTrue(d.normalize().dot(p.getViewVector(1)) > 0.35);
        assertTrue(m.getViewVector(1).dot(d.normalize()) > 0.99);
    }

    @Test
    void tensionLimitesEIntensidad() {
        preparar("midnight");
        // The per-second rise at night for intensities 0 to 3 is 0, 0.55, 1 and 1.9.
        float[] sube = {0, 0.55f, 1, 1.9f};
        for (int i = 0; i < 4; i++) {
            Director.intensidad = i;
            e.tension = 100;
            e.calma = 5;
            segundo();
            assertEquals(100 + sube[i], e.tension, 1e-3);
            // intensidad 0 congela todo, también la calma
            assertEquals(i == 0 ? 5 : 4, e.calma);
        }
        e.tension = 399.5f;
        // The loop leaves intensity at 3, so 399.5 + 1.9 = 401.4, which is clamped to 400.
        segundo();
        assertEquals(400, e.tension);
        escribir("/time set noon");
        e.tension = 10;
        // During the day tension falls by 1 even though intensity is still 3: 10 becomes 9.
        segundo();
        // de día baja 1, sin factor de intensidad
        assertEquals(9, e.tension, 1e-3);
        e.tension = 0.5f;
        // Worked example: 0.5 − 1 would be −0.5, which is clamped to 0.
        segundo();
        assertEquals(0, e.tension);
    }

    @Test
    void pazNoInvocaYGuardaTension() {
        preparar("midnight");
        escribir("/difficulty peaceful");
        e.tension = 250;
        e.calma = 0;
        // In peaceful the rise still applies (250 + 1 at intensity 2), but calm stays at 0 and
        // nothing spawns.
        segundo();
        assertEquals(251, e.tension, 1e-3);
        assertEquals(0, e.calma);
        assertTrue(criaturas().isEmpty());
        assertTrue(escribir("/talratix evento grande").contains(NO_SE_PUDO));
        assertTrue(criaturas().isEmpty());
    }

    @Test
    void siluetaSoloUna() {
        preparar("midnight");
        assertTrue(escribir("/talratix invocar silueta").contains("[chat] ...algo apareció detrás tuyo."));
        Palido s = (Palido) criaturas().get(0);
        assertTrue(s.isAvistamiento());
        double d = s.position().subtract(p.position()).horizontalDistance();
        assertTrue(d > 21 && d < 33, "distancia " + d);
        // With one silhouette already alive, a second is refused and the mob count stays at 1.
        assertTrue(escribir("/talratix invocar silueta").get(0).startsWith("[chat] No encontré lugar"));
        assertEquals(1, criaturas().size());
    }

    @Test
    void lugarPorCieloLuzProfundidadYBioma() {
        preparar("noon");
        assertEquals(Lugar.DIA, lugar());
        escribir("/time set midnight");
        // llanura: de noche es NOCHE; el mismo sitio en un mundo de bosque es BOSQUE_NOCHE
        assertEquals(Lugar.NOCHE, lugar());
        // The level is built with forest-biome overworld data and is never added to the server; it
        // exists only to be passed to Director.lugar.
        ServerLevel bosque = new ServerLevel(Partida.servidor(), ResourceKey.create(Registries.DIMENSION,
                Talratix.id("prueba_bosque")), LevelData.overworld(Identifier.parse("minecraft:forest")));
        // 18000 is the day time that /time set midnight also uses.
        bosque.setDayTime(18000);
        assertEquals(Lugar.BOSQUE_NOCHE, Director.lugar(bosque, p));
        // sin cielo ni luz del cielo, pero sólo 4 bajo el mar: no es cueva; 5 bajo el mar sí, aun de día
        p.setPos(3170.5, 59, 0.5);
        assertEquals(Lugar.NOCHE, lugar());
        p.setPos(3170.5, 58, 0.5);
        assertEquals(Lugar.CUEVA, lugar());
        escribir("/time set noon");
        assertEquals(Lugar.CUEVA, lugar());
        // un pozo abierto hasta el cielo: ya no es cueva
        escribir("/fill ~ ~ ~ ~ 63 ~ minecraft:air");
        assertEquals(Lugar.DIA, lugar());
        escribir("/fill ~ ~ ~ ~ 63 ~ minecraft:dirt");
    }

    @Test
    void eventosSoloDetrasDeLaVista() {
        preparar("midnight");
        escribir("/setblock ~ ~ ~-5 minecraft:torch");
        escribir("/setblock ~5 ~ ~ minecraft:soul_torch");
        escribir("/setblock ~ ~ ~5 minecraft:torch");
        List<String> visto = new ArrayList<>();
        // Three attempts cover two torches that can go out plus one that must fail.
        for (int i = 0; i < 3; i++) visto.addAll(escribir("/talratix evento antorchas"));
        // la de atrás y la del costado se apagan con humo; la de adelante queda y al final falla
        assertTrue(visto.contains("[particle] minecraft:smoke 3150.5 64.6 -4.5 8"));
        assertTrue(visto.contains("[sound] minecraft:block.fire.extinguish 3150.5 64.5 -4.5"));
        assertTrue(visto.contains("[sound] minecraft:block.fire.extinguish 3155.5 64.5 0.5"));
        assertEquals(NO_SE_PUDO, visto.get(visto.size() - 1));
        assertTrue(n.getBlockState(new BlockPos(3150, 64, 5)).is(Blocks.TORCH));
        escribir("/setblock ~ ~ ~5 minecraft:air");
        for (String t : new String[] {"risa", "golpes", "risa", "golpes", "risa", "golpes"}) {
            // Each sound line reads "[sound] id x y z", so w[2] is x and w[4] is z.
            String[] w = escribir("/talratix evento " + t).get(0).split(" ");
            assertEquals("talratix:ambiente." + t, w[1]);
            double dx = Double.parseDouble(w[2]) - 3150.5, dz = Double.parseDouble(w[4]) - 0.5;
            double d = Math.hypot(dx, dz);
            // dz < −2 puts every sound behind the player, who faces +Z, and d limits the
            // horizontal distance to about 4 to 11.
            assertTrue(d > 3.9 && d < 11.1 && dz < -2, t + " en " + dx + " " + dz);
        }
    }

    boolean abierta(BlockPos b) {
        return n.getBlockState(b).getValue(DoorBlock.OPEN);
    }

    @Test
    void reglasDePuerta() {
        preparar("midnight");
        BlockPos b = new BlockPos(3150, 64, 5);
        escribir("/setblock ~ ~ ~5 minecraft:oak_door");
        // One call opens both halves and the next call closes them, shown by the block-centred
        // open and close sounds.
        assertTrue(escribir("/talratix evento puerta").contains("[sound] minecraft:block.wooden_door.open 3150.5 64.5 5.5"));
        assertTrue(abierta(b) && abierta(b.above()));
        assertTrue(escribir("/talratix evento puerta").contains("[sound] minecraft:block.wooden_door.close 3150.5 64.5 5.5"));
        assertFalse(abierta(b) || abierta(b.above()));
        // de hierro, sólo la mitad de arriba, o a 3 bloques: no se mueve
        escribir("/setblock ~ ~ ~5 minecraft:iron_door");
        assertFalse(Director.moverPuerta(n, p));
        escribir("/fill ~ ~ ~5 ~ ~1 ~5 minecraft:air");
        // Only an upper half is placed, with flag 3, so no matching lower half exists below it.
        n.setBlock(b.above(), Blocks.OAK_DOOR.defaultBlockState().setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), 3);
        assertFalse(Director.moverPuerta(n, p));
        escribir("/fill ~ ~ ~5 ~ ~1 ~5 minecraft:air");
        escribir("/setblock ~ ~ ~3 minecraft:oak_door");
        assertFalse(Director.moverPuerta(n, p));
        escribir("/fill ~ ~ ~3 ~ ~1 ~3 minecraft:air");
    }

    @Test
    void buscarLugarReglas() {
        preparar("midnight");
        // una sala de 2 de alto a y 40: entra un Reptante (2), no algo de 3; con piso de vidrio, nada
        escribir("/fill ~-26 40 ~-26 ~26 41 ~26 minecraft:air");
        p.setPos(3150.5, 40, 0.5);
        for (int i = 0; i < 10; i++) {
            BlockPos b = Director.buscarLugar(n, p, 14, 24, true, true, 2);
            assertEquals(40, b.getY());
            // Ten tries, because the search is randomised; every result must be at floor level on
            // a solid block.
            assertTrue(n.getBlockState(b.below()).isSolidRender());
        }
        assertNull(Director.buscarLugar(n, p, 14, 24, true, true, 3));
        // Glass does not count as a solid render, so the same room with a glass floor has no valid
        // spot.
        escribir("/fill ~-26 39 ~-26 ~26 39 ~26 minecraft:glass");
        assertNull(Director.buscarLugar(n, p, 14, 24, true, true, 2));
        // lejos de todo chunk cargado: nada, y no carga chunks
        p.setPos(3150.5, 64, -20000.5);
        // The loaded chunk count is recorded to show the search never loads chunks on its own.
        int cargados = n.loadedChunks().size();
        assertNull(Director.buscarLugar(n, p, 22, 32, true, false, 4));
        assertEquals(cargados, n.loadedChunks().size());
        // en el Abismo, 22..32 queda en 13.2..19.2
        ServerLevel abismo = Partida.servidor().getLevel(Abismo.NIVEL);
        p.setPos(3150.5, -39, 0.5);
        // x and z step through −32, −16, 0, 16 and 32, which loads chunks 194 to 198 on x and −2
        // to 2 on z, since the search will not load them itself.
        for (int x = -32; x <= 32; x += 16)
            for (int z = -32; z <= 32; z += 16) abismo.getChunk((3150 + x) >> 4, z >> 4);
        for (int i = 0; i < 10; i++) {
            BlockPos b = Director.buscarLugar(abismo, p, 22, 32, true, false, 4);
            double d = Math.hypot(b.getX() + 0.5 - p.getX(), b.getZ() + 0.5 - p.getZ());
            // 22 × 0.6 = 13.2 and 32 × 0.6 = 19.2; the bounds are slightly wider to allow for
            // block-centre offsets.
            assertTrue(d > 12.4 && d < 20, "distancia " + d);
        }
    }
}

/*
 * Runs the Palido, Reptante and Wendigo creatures through the live game. Each test sends chat
 * commands with Partida.escribir and advances the world with Partida.ticks. It gathers the output
 * lines those calls return (sounds, boss bars) into a list and checks them afterwards. preparar
 * puts the player in survival at midnight at x 4200, facing yaw 180, with full health and no
 * effects. limpiar discards every Monster within 300 blocks and restores intensity 2, so no
 * creature carries over between tests. invocar finds creatures by class near the player, so only
 * one live creature of a class may be near when it runs.
 */
package com.talratix.entidad;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.talratix.Director;
import com.talratix.ModEntidades;
import com.talratix.Partida;
import com.talratix.client.Atmosfera;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.monster.Monster;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Las tres criaturas paso a paso en el mundo real (zona x 4000 a 4400), de noche, Director apagado. */
class CriaturasTest {

    @BeforeEach
    void preparar() {
        // The teleport fixes the player's spot and facing: yaw 180 looks north, towards negative
        // z, so a summon at ~-z is in front until the player turns.
        for (String c : List.of("/talratix intensidad 0", "/gamemode survival", "/time set midnight",
                "/execute in minecraft:overworld run tp @s 4200 64 0 180 0")) Partida.escribir(c, 1);
        j().removeAllEffects();
        j().setHealth(20);
    }

    @AfterEach
    void limpiar() {
        // The 300-block box matches the one invocar searches, so every creature a test summoned is
        // removed before the next test.
        for (Monster m : j().level().getEntitiesOfClass(Monster.class, j().getBoundingBox().inflate(300))) m.discard();
        Partida.escribir("/gamemode survival", 1);
        Partida.escribir("/talratix intensidad 2", 1);
        j().removeAllEffects();
        j().setHealth(20);
    }

    private static ServerPlayer j() {
        return Partida.jugador();
    }

    /** Invoca con el comando y devuelve la criatura nueva. */
    private static <T extends Mob> T invocar(Class<T> c, String linea, List<String> visto) {
        // The command's output is kept in visto, and then the first live mob of the class within
        // 300 blocks is returned. Removed ones still listed are skipped, and orElseThrow fails the
        // test if the summon made none.
        visto.addAll(Partida.escribir(linea, 0));
        return j().level().getEntitiesOfClass(c, j().getBoundingBox().inflate(300)).stream()
                .filter(e -> !e.isRemoved()).findFirst().orElseThrow();
    }

    private static List<String> correr(int n) {
        // Runs n ticks and returns only the lines recorded during them.
        return Partida.ver(() -> Partida.ticks(n));
    }

    @Test
    void palidoQuietoMiradoYAvanzaSinMirar() {
        List<String> visto = new ArrayList<>();
        // Mirado de costado: no se mueve ni gira hacia el jugador.
        Partida.escribir("/tp @s ~ ~ ~ 163 0", 0);
        // At yaw 163 the player looks almost straight at this spot: 6 west and 20 north lies about
        // 16.7° off due north (yaw 180), and 180 − 16.7 ≈ 163.
        Palido p = invocar(Palido.class, "/summon talratix:palido ~-6 ~ ~-20", visto);
        double d = p.distanceTo(j());
        visto.addAll(correr(70));
        // After 70 ticks in view, distance, body yaw and head yaw must all be unchanged, taking 0
        // as its unturned facing.
        assertTrue(p.isObservado());
        assertEquals(d, p.distanceTo(j()), 1e-6);
        assertEquals(0, p.getYRot());
        assertEquals(0, p.getYHeadRot());
        assertTrue(visto.contains("[boss bar] shown: ¡CORRÉ! El Pálido te persigue"));
        // Yaw 0 faces south, away from it; 20 ticks later it must be unobserved and at least 4
        // blocks closer than d.
        Partida.escribir("/tp @s ~ ~ ~ 0 0", 20);
        assertFalse(p.isObservado());
        assertTrue(p.distanceTo(j()) < d - 4);
    }

    @Test
    void palidoTrampaYDia() {
        List<String> visto = new ArrayList<>();
        // Facing yaw 0, the summon 5 blocks north is behind the player.
        Partida.escribir("/tp @s ~ ~ ~ 0 0", 1);
        Palido p = invocar(Palido.class, "/summon talratix:palido ~ ~ ~-5", visto);
        visto.addAll(correr(14));
        assertTrue(p.getAtrapando() > 0);
        // From 20 health the catch must leave exactly 8, that is 12 points of damage within 14
        // ticks.
        assertEquals(8, j().getHealth(), 1e-4);
        assertTrue(j().hasEffect(MobEffects.DARKNESS));
        // Amplifier 2 is Slowness III.
        assertEquals(2, j().getEffect(MobEffects.SLOWNESS).getAmplifier());
        assertTrue(visto.stream().anyMatch(l -> l.startsWith("[sound] talratix:palido.grito ")));
        assertTrue(visto.contains("[sound] talratix:susto.chillido"));
        visto.addAll(correr(18));
        assertTrue(p.isRemoved());
        assertTrue(visto.contains("[boss bar] hidden: ¡CORRÉ! El Pálido te persigue"));

        // De día, a cielo abierto: aguanta sus primeros 40 pasos y se desvanece.
        Partida.escribir("/time set noon", 0);
        Partida.escribir("/tp @s ~ ~ ~ 180 0", 0);
        Palido q = invocar(Palido.class, "/summon talratix:palido ~ ~ ~-10", visto);
        // The output of these 40 ticks is thrown away; only the lines of tick 41 are checked, so
        // the disappear sound must come on exactly that tick.
        correr(40);
        assertFalse(q.isRemoved());
        assertTrue(correr(1).stream().anyMatch(l -> l.startsWith("[sound] talratix:palido.desaparece")));
        assertTrue(q.isRemoved());
    }

    @Test
    void palidoAvistamiento() {
        List<String> visto = new ArrayList<>();
        // With the player still at yaw 180, the sighting spawns 20 blocks straight ahead.
        Palido p = invocar(Palido.class, "/summon talratix:palido ~ ~ ~-20 {Avistamiento:1b}", visto);
        correr(25);
        assertFalse(p.isRemoved());
        // The distance must stay exactly 20, so it does not step while in view.
        assertEquals(20, p.distanceTo(j()), 1e-6);
        // Turning away for a single tick is enough to remove it.
        Partida.escribir("/tp @s ~ ~ ~ 0 0", 1);
        assertTrue(p.isRemoved());
        // Visto de cerca (a menos de 14): se desvanece.
        Palido q = invocar(Palido.class, "/summon talratix:palido ~ ~ ~10 {Avistamiento:1b}", visto);
        assertTrue(correr(1).stream().anyMatch(l -> l.startsWith("[sound] talratix:palido.desaparece")));
        assertTrue(q.isRemoved());
    }

    @Test
    void reptanteGritaUnaVezHastaPerderPresa() {
        List<String> visto = new ArrayList<>();
        // Resistance amplifier 4 (level V) cancels all damage, so the creatures can attack without
        // killing the player.
        Partida.escribir("/effect give @s minecraft:resistance 1000 4", 1);
        Reptante r = invocar(Reptante.class, "/summon talratix:reptante ~ ~ ~-15", visto);
        visto.addAll(Partida.ver(() -> {
            // Ticks one at a time until getGritando turns nonzero, capped at 150, so the lines
            // cover exactly the span up to the scream.
            for (int n = 0; r.getGritando() == 0 && n < 150; n++) Partida.ticks(1);
        }));
        assertEquals(1, visto.stream().filter(l -> l.startsWith("[sound] talratix:reptante.grito")).count());
        assertTrue(visto.contains("[boss bar] shown: ¡CORRÉ! El Reptante te persigue"));
        correr(2);
        // The shake from Atmosfera.temblor must exceed 0.5 two ticks after the scream.
        assertTrue(Atmosfera.temblor() > 0.5);
        var quieto = r.position();
        correr(20);
        // While screaming it must stay put: the squared drift over 20 ticks stays under 0.01, that
        // is under 0.1 block.
        assertTrue(r.distanceToSqr(quieto) < 0.01);
        for (int n = 0; !j().hasEffect(MobEffects.SLOWNESS) && n < 150; n++) Partida.ticks(1);
        // Waits up to 150 ticks for the first hit's slowness, which must be amplifier 1 (level
        // II), one below the Palido's.
        assertEquals(1, j().getEffect(MobEffects.SLOWNESS).getAmplifier());

        // Sin presa menos de 200 ticks: no vuelve a gritar.
        Partida.escribir("/gamemode creative", 20);
        assertNull(r.getTarget());
        // visto is replaced here, so the check below covers only these 40 survival ticks, after
        // just 20 ticks without prey.
        visto = Partida.escribir("/gamemode survival", 40);
        // 210 ticks in creative outlasts the 200-tick limit, so the next target it takes must set
        // off a new scream.
        Partida.escribir("/gamemode creative", 210);
        assertFalse(visto.stream().anyMatch(l -> l.startsWith("[sound] talratix:reptante.grito")));
        // Un golpe del jugador: sin daño, lo vuelve su objetivo; pasados 200 ticks grita otra vez.
        r.snapTo(j().getX(), 64, j().getZ() - 6, 0, 0);
        // The hit returns false and health stays full, yet the player becomes its target.
        assertFalse(r.hurtServer(j().level(), j().damageSources().playerAttack(j()), 5));
        assertEquals(r.getMaxHealth(), r.getHealth());
        assertSame(j(), r.getTarget());
        assertTrue(correr(2).stream().anyMatch(l -> l.startsWith("[sound] talratix:reptante.grito")));
    }

    @Test
    void wendigoCazaYFuego() {
        List<String> visto = new ArrayList<>();
        Partida.escribir("/effect give @s minecraft:resistance 1000 4", 1);
        // Tension starts at 50 so the drop to 0 after the first strike can be seen.
        Director.estado(j()).tension = 50;
        Wendigo w = invocar(Wendigo.class, "/summon talratix:wendigo ~ ~ ~-8", visto);
        visto.addAll(correr(2));
        assertTrue(w.isCazando());
        assertTrue(visto.stream().anyMatch(l -> l.startsWith("[sound] talratix:wendigo.rugido")));
        assertTrue(visto.contains("[boss bar] shown: ¡CORRÉ! El Wendigo te persigue"));
        assertTrue(Atmosfera.temblor() > 0.5);
        double z = w.getZ();
        correr(32);
        assertTrue(w.getRugiendo() > 0);
        // Its z must not change during the 32 ticks of the roar.
        assertEquals(z, w.getZ(), 1e-6);
        // Tras el rugido, el primer zarpazo: susto 2 y calma del Director.
        visto = correr(60);
        assertTrue(visto.contains("[sound] talratix:susto.rugido"));
        assertEquals(0, Director.estado(j()).tension);
        // A single point of fire damage removes it, where the next test shows 500-point attacks
        // doing nothing.
        visto = Partida.ver(() -> w.hurtServer(j().level(), w.damageSources().onFire(), 1));
        assertTrue(w.isRemoved());
        assertTrue(visto.stream().anyMatch(l -> l.startsWith("[sound] talratix:wendigo.herido")));
        assertTrue(visto.contains("[boss bar] hidden: ¡CORRÉ! El Wendigo te persigue"));
    }

    @Test
    void inmortalSoloMuereConLoQueIgnoraInvulnerabilidad() {
        ServerLevel nivel = j().level();
        DamageSources d = j().damageSources();
        for (var tipo : List.of(ModEntidades.PALIDO, ModEntidades.REPTANTE, ModEntidades.WENDIGO)) {
            // Created and placed with snapTo but never summoned, so each type is tested on its
            // own.
            Mob m = tipo.create(nivel, EntitySpawnReason.COMMAND);
            m.snapTo(j().getX(), 64, j().getZ() - 5, 0, 0);
            List<String> visto = Partida.ver(() -> {
                for (int i = 0; i < 40; i++) {
                    for (DamageSource f : List.of(d.playerAttack(j()), d.mobAttack(j()), d.generic())) {
                        // 40 rounds of three damage kinds at 500 each: every hit must return
                        // false.
                        assertFalse(m.hurtServer(nivel, f, 500));
                    }
                }
            });
            // The laugh sound must come from the mob's x, eye y and z, each printed to one decimal
            // under Locale.ROOT so the separator is a dot.
            assertTrue(visto.contains(String.format(Locale.ROOT, "[sound] talratix:ambiente.risa %.1f %.1f %.1f",
                    m.getX(), m.getEyeY(), m.getZ())));
            assertEquals(m.getMaxHealth(), m.getHealth());
            // fellOutOfWorld damage is the only kind tried that gets through, and 500 of it kills.
            assertTrue(m.hurtServer(nivel, d.fellOutOfWorld(), 500));
            assertFalse(m.isAlive());
        }
        // Caído al vacío: el daño del vacío lo mata.
        Palido p = invocar(Palido.class, "/summon talratix:palido ~ -200 ~", new ArrayList<>());
        correr(25);
        assertTrue(p.isRemoved());
    }
}

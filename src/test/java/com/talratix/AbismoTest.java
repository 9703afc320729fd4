/*
 * Integration tests for the Abismo dimension, run against the shared server and player from
 * Partida. Each test sends player lines or item uses through cmd, runs server ticks without
 * rendering frames, and checks the captured output lines ("[chat]", "[action bar]", "[sound]")
 * along with world and player state. sinViajePendiente runs once to drain any countdown or saved
 * return left by earlier tests. antes and despues reset intensity, position, the test build area,
 * effects, tension and Atmosfera.apagon around each test. Because the server and player are
 * shared, every block a test places must be cleared afterwards, either here or in the test's own
 * finally.
 */
package com.talratix;

import static net.minecraft.world.level.storage.loot.BuiltInLootTables.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.*;

import com.talratix.client.Atmosfera;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.*;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.*;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import org.junit.jupiter.api.*;

/** El Abismo: el altar, los viajes, los cofres y la limpieza. Zona propia: x 5000..5200. */
class AbismoTest {
    /**
     * Used to clear blocks directly with setBlock flag 2, bypassing commands, so nothing is
     * printed into the captured output.
     */
    static final BlockState AIRE = Blocks.AIR.defaultBlockState();
    /**
     * Compared by exact equality and by frequency, so the symbols and spacing must match the chat
     * line the altar produces.
     */
    static final String AVISO = "[chat] ☠ Alguien encendió el altar. EL ABISMO SE ABRE. ☠";

    /** Una línea del jugador y ticks sin cuadros (las cuentas atrás son largas). */
    static List<String> cmd(String linea, int ticks) {
        // Obtains the server before Partida.ver starts capturing, so the command and its ticks are
        // all that end up in the returned list.
        Partida.servidor();
        // With ticks 0 only the command itself runs, which is how setup lines such as setblock and
        // tp are sent.
        return Partida.ver(() -> {
            Main.handleLine(linea);
            Partida.ticksSinCuadros(ticks);
        });
    }

    /**
     * Passes the expected line as the failure message, so a failing assertion names the line that
     * never appeared.
     */
    static void ve(List<String> vio, String linea) { assertTrue(vio.contains(linea), linea); }

    /**
     * Resolved from the server on every call rather than cached, so a freshly started server is
     * also handled.
     */
    static ServerLevel abismo() { return Partida.servidor().getLevel(Abismo.NIVEL); }

    @BeforeAll
    static void sinViajePendiente() {
        // Una cuenta atrás ajena termina; una vuelta al mundo borra una vuelta guardada vieja.
        cmd("/talratix intensidad 0", 102);
        // Going into the Abismo and then running /talratix abismo returns the player to the
        // overworld, which consumes any stored return point.
        cmd("/execute in talratix:abismo run tp @s 5000 -39 0", 0);
        // 102 ticks outlast a five-step countdown at 20 ticks per step, with two ticks to spare.
        cmd("/talratix abismo", 102);
    }

    @BeforeEach
    void antes() {
        // Intensity 0 is set before every test; DirectorTest shows that at 0 tension and calm stay
        // frozen.
        cmd("/talratix intensidad 0", 0);
        // Yaw 90 is set here so that viajeIdaYVuelta can check that the return trip restores both
        // position and facing.
        cmd("/execute in minecraft:overworld run tp @s 5000 64 0 90 0", 1);
    }

    @AfterEach
    void despues() {
        // The player is moved back to the overworld first, because the unqualified /fill on the
        // next line runs in the player's current dimension.
        cmd("/execute in minecraft:overworld run tp @s 5000 64 0", 1);
        // The box covers every altar offset the tests use (~-2 to ~12 on x, ~3 on z) from 5000 64
        // 0, including the torch one block above.
        cmd("/fill 4995 64 -5 5015 66 10 minecraft:air", 0);
        cmd("/talratix intensidad 2", 0);
        Partida.jugador().removeAllEffects();
        Director.estado(Partida.jugador()).tension = 0;
        Atmosfera.apagon = 0;
    }

    /** Cofres con botín alrededor del centro. */
    static List<RandomizableContainerBlockEntity> cofres(ServerLevel a, BlockPos c) {
        // The search box spans 103 × 41 × 103 blocks around c, which is wide enough for the
        // 52-block radius checked in viajeIdaYVuelta.
        List<RandomizableContainerBlockEntity> l = new ArrayList<>();
        for (BlockPos b : BlockPos.betweenClosed(c.offset(-51, -24, -51), c.offset(51, 16, 51)))
            if (a.getBlockEntity(b) instanceof RandomizableContainerBlockEntity e) l.add(e);
        return l;
    }

    @Test
    void viajeIdaYVuelta() {
        ServerPlayer p = Partida.jugador();
        ServerLevel mundo = p.level(), a = abismo();
        // Chests that already exist near the Abismo origin are recorded first, so that removeAll
        // later leaves only those placed by this trip.
        var viejos = cofres(a, new BlockPos(0, -39, 0));
        // The cobblestone lands at 5002 64 3; using a torch on its top face puts the torch at 5002
        // 65 3, as checked below.
        cmd("/setblock ~2 ~ ~3 minecraft:cobblestone", 0);
        List<String> vio = new ArrayList<>(Partida.escribir("use minecraft:torch 5002 64 3 up", 3));
        BlockPos antorcha = new BlockPos(5002, 65, 3);
        assertTrue(mundo.getBlockState(antorcha).is(Blocks.TORCH));
        assertTrue(mundo.getEntities().stream().anyMatch(e -> e instanceof LightningBolt && e.blockPosition().equals(antorcha)));
        ve(vio, AVISO);
        assertTrue(vio.stream().anyMatch(l -> l.startsWith("[sound] talratix:wendigo.rugido ")));
        assertTrue(p.hasEffect(MobEffects.DARKNESS) && p.hasEffect(MobEffects.NAUSEA));
        assertTrue(Atmosfera.temblor() > 0.5F);
        // The countdown runs for 100 more ticks, printing 5 down to 1, with one heartbeat sound or
        // more per step.
        vio.addAll(Partida.ver(() -> Partida.ticksSinCuadros(100)));
        for (int s = 5; s >= 1; s--) ve(vio, "[action bar] El Abismo te llama... " + s);
        assertTrue(vio.stream().filter(l -> l.startsWith("[sound] talratix:ambiente.latido ")).count() >= 5);
        // Llegada sobre suelo, con aire alrededor.
        assertSame(a, p.level());
        BlockPos llegada = p.blockPosition();
        assertTrue(a.getBlockState(llegada.below()).isSolidRender());
        // The air box is 7 × 4 × 7, centred on the arrival column and starting at foot level.
        for (BlockPos b : BlockPos.betweenClosed(llegada.offset(-3, 0, -3), llegada.offset(3, 3, 3)))
            assertTrue(a.getBlockState(b).isAir());
        ve(vio, "[chat] Estás en el Abismo. Hay cofres escondidos en la oscuridad (buscá las velas).");
        ve(vio, "[chat] Para volver: adoquín suelto + antorcha arriba, otra vez.");
        assertTrue(Atmosfera.apagon > 0);
        assertTrue(Director.estado(p).tension >= 110);
        assertEquals(15, Director.estado(p).calma);
        // Ocho cofres nuevos con botín, semilla propia y casi todos con vela.
        var nuevos = cofres(a, llegada);
        nuevos.removeAll(viejos);
        assertEquals(8, nuevos.size());
        var botines = Set.of(SIMPLE_DUNGEON, ABANDONED_MINESHAFT, ANCIENT_CITY, STRONGHOLD_CORRIDOR, BURIED_TREASURE,
                WOODLAND_MANSION, BASTION_TREASURE);
        Set<Long> semillas = new HashSet<>();
        int velas = 0;
        for (var c : nuevos) {
            BlockPos b = c.getBlockPos();
            double d = Math.hypot(b.getX() - llegada.getX(), b.getZ() - llegada.getZ());
            assertTrue(d >= 9 && d <= 52, "distancia " + d);
            assertTrue(botines.contains(c.getLootTable()));
            semillas.add(c.getLootTableSeed());
            // The candle is looked up on the side clockwise from the chest's FACING; a candle
            // counts only when it is LIT.
            var vela = a.getBlockState(b.relative(a.getBlockState(b).getValue(ChestBlock.FACING).getClockWise()));
            if (vela.is(Blocks.CANDLE) && vela.getValue(BlockStateProperties.LIT)) velas++;
        }
        assertEquals(8, semillas.size());
        // "More than 4" means at least 5 of the 8 chests must have a lit candle.
        assertTrue(velas > 4, "velas " + velas);
        // Vuelta por otro altar: al mismo sitio, con la misma orientación.
        cmd("/setblock ~2 ~ ~3 minecraft:cobblestone", 0);
        BlockPos altar = llegada.offset(2, 0, 3);
        vio = cmd("use minecraft:torch " + altar.getX() + " " + altar.getY() + " " + altar.getZ() + " up", 103);
        // The altar and its torch are removed from the Abismo directly, because despues only
        // clears the overworld area.
        a.setBlock(altar, AIRE, 2);
        a.setBlock(altar.above(), AIRE, 2);
        for (int s = 5; s >= 1; s--) ve(vio, "[action bar] Volviendo... " + s);
        ve(vio, "[action bar] Volviste. Algo vino con vos?");
        assertSame(mundo, p.level());
        // The expected values are the block-centred point 5000.5 64 0.5 and yaw 90 set in antes.
        assertEquals(List.of(5000.5, 64.0, 0.5, 90.0), List.of(p.getX(), p.getY(), p.getZ(), (double) p.getYRot()));
    }

    @Test
    void altarSoloSiEstaSuelto() {
        // Adoquín pegado a otro, piedra en vez de adoquín, antorcha de costado, arriba ocupado (sin antorcha).
        for (String b : List.of("~2 ~ ~3 cobblestone", "~3 ~ ~3 cobblestone", "~6 ~ ~3 stone", "~9 ~ ~3 cobblestone",
                "~12 ~ ~3 cobblestone", "~12 ~1 ~3 glass")) cmd("/setblock " + b, 0);
        // Each use hits one bad altar in turn: 5002 touches the cobblestone at 5003, 5006 is
        // stone, 5009 gets a side torch (north), and 5012 has glass above it.
        for (String uso : List.of("5002 64 3 up", "5006 64 3 up", "5009 64 3 north", "5012 64 3 up"))
            assertFalse(cmd("use minecraft:torch " + uso, 3).contains(AVISO), uso);
    }

    @Test
    void unaCuentaAtrasYVueltaSinGuardar() {
        ServerPlayer p = Partida.jugador();
        // Una antorcha al costado no tiene colisión: el lado sigue libre.
        for (String b : List.of("~2 ~ ~3 cobblestone", "~3 ~ ~3 torch", "~-2 ~ ~3 cobblestone")) cmd("/setblock " + b, 0);
        List<String> vio = new ArrayList<>(cmd("use minecraft:torch 5002 64 3 up", 3));
        // Un segundo altar durante la cuenta se ignora.
        vio.addAll(cmd("use minecraft:torch 4998 64 3 up", 3));
        // Ya dentro al terminar la cuenta: no se le guarda vuelta.
        vio.addAll(cmd("/execute in talratix:abismo run tp @s 5000 -39 0", 100));
        // A single AVISO and a single "3" step show that only one countdown ran, even though two
        // altars were lit.
        assertEquals(1, Collections.frequency(vio, AVISO));
        assertEquals(1, Collections.frequency(vio, "[action bar] El Abismo te llama... 3"));
        assertSame(abismo(), p.level());
        cmd("/talratix abismo", 103);
        // Sin vuelta: 2 al este del altar de superficie, sobre el suelo.
        assertSame(Level.OVERWORLD, p.level().dimension());
        // Worked example: the altar at 5002 64 3, moved 2 east, is block 5004 64 3, whose centre
        // is 5004.5 64 3.5.
        assertEquals(List.of(5004.5, 64.0, 3.5), List.of(p.getX(), p.getY(), p.getZ()));
    }

    /** Llena la caja de -r a r en planta, de y0 a y1. */
    static void capa(ServerLevel a, int r, int y0, int y1, BlockState b) {
        // With r 97 this covers 195 × 195 columns for each layer from y0 to y1.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-r, y0, -r), new BlockPos(r, y1, r))) a.setBlock(p, b, 2);
    }

    @Test
    void salaDeRespaldoSinSuelo() {
        ServerLevel a = abismo();
        ServerPlayer p = Partida.jugador();
        // Sin suelo (ni cofres ni velas) en todo el radio de búsqueda no hay dónde llegar.
        capa(a, 97, -40, -34, AIRE);
        try {
            cmd("/talratix abismo", 103);
            assertSame(a, p.level());
            assertEquals(new BlockPos(0, 50, 0), p.blockPosition());
            // A deepslate block at (5, 49, -5) shows the fallback room has a floor reaching at
            // least 5 blocks from the centre.
            assertTrue(a.getBlockState(new BlockPos(5, 49, -5)).is(Blocks.DEEPSLATE));
            cmd("/talratix abismo", 103);
            assertSame(Level.OVERWORLD, p.level().dimension());
        } finally {
            // The finally block restores only the y -40 floor and clears the room's y 49 floor, so
            // the next test finds ground again.
            capa(a, 97, -40, -40, Blocks.DEEPSLATE.defaultBlockState());
            capa(a, 5, 49, 49, AIRE);
        }
    }

    @Test
    void limpiezaDelAbismo() {
        ServerLevel a = abismo(), mundo = Partida.servidor().overworld();
        BlockPos cerca = new BlockPos(5003, -39, 0), lejos = new BlockPos(5200, -39, 0);
        // This shrieker is placed in the overworld at 5003 64 0; it must survive, which shows the
        // cleanup acts only in the Abismo.
        cmd("/setblock ~3 ~ ~ minecraft:sculk_shrieker", 0);
        cmd("/execute in talratix:abismo run tp @s 5000 -39 0", 1);
        cmd("/setblock ~3 ~ ~ minecraft:sculk_shrieker", 0);
        // Un chunk lejano (fuera de la barrida) que vuelve a cargarse con un chillador.
        a.setBlock(lejos, Blocks.SCULK_SHRIEKER.defaultBlockState(), 2);
        // Chunk x is 5200 >> 4 = 325 and z is 0; this call loads the chunk so it can be handed to
        // the load listeners.
        var chunk = a.getChunk(lejos.getX() >> 4, 0);
        // Firing every CHUNK_LOAD listener by hand simulates a reload without unloading anything.
        ServerChunkEvents.CHUNK_LOAD.listeners().forEach(l -> l.onChunkLoad(a, chunk, false));
        Partida.ticksSinCuadros(1);
        assertTrue(a.getBlockState(lejos).is(Blocks.SCULK));
        // The 40 extra ticks give the periodic sweep time to convert the nearby shrieker, which
        // the chunk load did not touch.
        Partida.ticksSinCuadros(40);
        assertTrue(a.getBlockState(cerca).is(Blocks.SCULK));
        assertTrue(mundo.getBlockState(new BlockPos(5003, 64, 0)).is(Blocks.SCULK_SHRIEKER));
        a.setBlock(cerca, AIRE, 2);
        a.setBlock(lejos, AIRE, 2);
        // El warden se descarta en cuanto entra al Abismo.
        cmd("/summon minecraft:warden ~ ~ ~4", 0);
        // The command is sent with 0 ticks, so the warden must already be gone or marked removed
        // when the command returns.
        assertTrue(a.getEntities().stream().noneMatch(e -> e.getType() == EntityTypes.WARDEN && !e.isRemoved()));
    }
}

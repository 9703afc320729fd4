/*
 * Runs the server-side trip of every online player into the Abismo dimension and back, triggered
 * by a cobblestone-and-torch altar. A right-click with a torch on top of cobblestone queues a
 * check for the next tick; if the altar is valid, a single shared countdown starts and, at zero,
 * either moves every player outside the Abismo in or brings every player inside it back out. Entry
 * saves each player's return point in a map keyed by UUID and scatters loot chests around a cached
 * arrival spot. The same end-of-tick handler also turns sculk shriekers found in loaded Abismo
 * chunks into plain sculk.
 */
package com.talratix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.SectionPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.entity.LightningBolt;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.ChestBlock;
import net.minecraft.world.level.block.entity.RandomizableContainerBlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.storage.loot.BuiltInLootTables;
import net.minecraft.world.level.storage.loot.LootTable;
import net.minecraft.world.phys.Vec3;

/**
 * El Abismo: una dimensión a la que se entra encendiendo un altar (adoquín suelto con una
 * antorcha encima) en la superficie y de la que se vuelve encendiendo otro altar dentro.
 * En la llegada se dejan ocho cofres de botín con velas cerca.
 */
public final class Abismo {
    private Abismo() {}

    /**
     * Compared by reference in es(), so it must be this same key object that the level's
     * dimension() returns.
     */
    public static final ResourceKey<Level> NIVEL = ResourceKey.create(Registries.DIMENSION, Talratix.id("abismo"));

    /**
     * At 20 ticks per second this gives five once-a-second warnings, at 100, 80, 60, 40 and 20,
     * before the switch at 0.
     */
    private static final int CUENTA_ATRAS = 100; // 5 s antes de la transición
    private static final int COFRES_POR_VIAJE = 8;
    /**
     * Chests draw uniformly from this array, so the dungeon, mineshaft and ancient city tables
     * each come up 2 times in 10 and the rest 1 in 10.
     */
    private static final ResourceKey<LootTable>[] BOTINES = new ResourceKey[] {
            BuiltInLootTables.SIMPLE_DUNGEON, BuiltInLootTables.SIMPLE_DUNGEON,
            BuiltInLootTables.ABANDONED_MINESHAFT, BuiltInLootTables.ABANDONED_MINESHAFT,
            BuiltInLootTables.ANCIENT_CITY, BuiltInLootTables.ANCIENT_CITY,
            BuiltInLootTables.STRONGHOLD_CORRIDOR, BuiltInLootTables.BURIED_TREASURE,
            BuiltInLootTables.WOODLAND_MANSION, BuiltInLootTables.BASTION_TREASURE };

    /**
     * Where a player stood before entering, so salir() can put them back with the same facing.
     */
    private record Vuelta(ResourceKey<Level> dimension, Vec3 pos, float yRot) {}

    /** Altar a comprobar a partir del tick indicado, cuando la antorcha ya está puesta. */
    private record Pendiente(ServerLevel level, BlockPos piedra, int tickServidor) {}

    /**
     * Filled by entrar() and emptied entry by entry in salir(); a player with no entry is sent
     * near the last surface altar instead.
     */
    private static final Map<UUID, Vuelta> VUELTAS = new HashMap<>();
    /**
     * Only touched from the server thread: added to by the use-block callback and drained in
     * tick().
     */
    private static final List<Pendiente> PENDIENTES = new ArrayList<>();
    /**
     * There is one countdown for the whole server, so a second altar lit while it runs is ignored
     * by encender().
     */
    private static int cuentaAtras = -1; // -1: inactivo; ≥0: cuenta hasta la transición
    /**
     * Read only when the countdown reaches zero, to choose between entrar() and salir().
     */
    private static boolean haciaElAbismo;
    /**
     * Cached by lugarDeLlegada() and reused while it still has floor and three free blocks above
     * it.
     */
    private static BlockPos llegada; // sitio seguro del Abismo (lo encuentra/crea la primera vez)
    /**
     * Kept for the whole server run and used by salir() only for players without a saved Vuelta;
     * it is offset two blocks in X so they do not land on the altar.
     */
    private static BlockPos ultimoAltarSuperficie; // dónde encendiste para entrar (volver cerca)

    /** Si el nivel es el Abismo. */
    public static boolean es(Level level) {
        return level.dimension() == NIVEL;
    }

    /**
     * Needs to be called once at startup; it hooks the use-block, server-tick, chunk-load and
     * entity-load events.
     */
    public static void registrar() {
        // Detección del altar: SOLO marca el encendido; la comprobación va en el siguiente tick,
        // cuando la antorcha ya está colocada.
        UseBlockCallback.EVENT.register((player, world, hand, hit) -> {
            // Only clicks on the top face count, because the torch has to end up standing on the
            // cobblestone.
            if (world instanceof ServerLevel sl && hit.getDirection() == Direction.UP) {
                ItemStack item = player.getItemInHand(hand);
                if (item.is(Items.TORCH) && world.getBlockState(hit.getBlockPos()).is(Blocks.COBBLESTONE)) {
                    // The callback returns PASS, so the torch is placed after this runs; the check
                    // is queued for tick count + 1, when esAltar() can already see the torch.
                    PENDIENTES.add(new Pendiente(sl, hit.getBlockPos().immutable(), sl.getServer().getTickCount() + 1));
                }
            }
            return InteractionResult.PASS;
        });
        // Countdown, pending altars and shrieker removal all advance only from this end-of-tick
        // handler.
        ServerTickEvents.END_SERVER_TICK.register(Abismo::tick);
        // Al cargarse un chunk del Abismo se anotan sus chilladores de sculk para quitarlos.
        ServerChunkEvents.CHUNK_LOAD.register((level, chunk, nuevo) -> {
            if (!es(level)) return;
            var secciones = chunk.getSections();
            for (int i = 0; i < secciones.length; i++) {
                var sec = secciones[i];
                // maybeHas looks at the section's palette, so sections that cannot contain a
                // shrieker are skipped without reading 4096 states.
                if (sec.hasOnlyAir() || !sec.maybeHas(s -> s.is(Blocks.SCULK_SHRIEKER))) continue;
                // Converts the section index to its lowest block Y; x, y and z below are offsets
                // inside that 16×16×16 section.
                int baseY = SectionPos.sectionToBlockCoord(chunk.getSectionYFromSectionIndex(i));
                for (int y = 0; y < 16; y++)
                    for (int z = 0; z < 16; z++)
                        for (int x = 0; x < 16; x++)
                            if (sec.getBlockState(x, y, z).is(Blocks.SCULK_SHRIEKER))
                                SIN_CHILLADOR.add(new BlockPos(chunk.getPos().getMinBlockX() + x, baseY + y,
                                        chunk.getPos().getMinBlockZ() + z));
            }
        });
        // Wardens: en el Abismo se descartan al cargarse la entidad.
        ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
            // Discarding on load covers both wardens that spawn and wardens loaded from saved
            // chunks.
            if (es(level) && entity.getType() == EntityTypes.WARDEN) entity.discard();
        });
    }

    /** Chilladores a quitar del Abismo. */
    private static final List<BlockPos> SIN_CHILLADOR = new ArrayList<>();

    /**
     * Barre los chunks cargados alrededor de los jugadores del Abismo en busca de chilladores
     * de sculk. Solo escanea secciones que puedan contener chilladores.
     */
    private static void barrerChilladores(MinecraftServer server) {
        // Nothing is done when the level is missing or has no players.
        ServerLevel abismo = server.getLevel(NIVEL);
        if (abismo == null || abismo.players().isEmpty()) return;
        for (ServerPlayer p : abismo.players()) {
            // Block coordinates shifted right by 4 give the chunk; the loops cover an 11×11 square
            // of 121 chunks around each player.
            int cx0 = p.blockPosition().getX() >> 4, cz0 = p.blockPosition().getZ() >> 4;
            for (int cx = cx0 - 5; cx <= cx0 + 5; cx++)
                for (int cz = cz0 - 5; cz <= cz0 + 5; cz++) {
                    // getChunkNow only returns chunks that are already loaded, so the sweep never
                    // forces chunk loading or generation.
                    if (!(abismo.getChunkSource().getChunkNow(cx, cz) instanceof LevelChunk chunk)) continue;
                    var secciones = chunk.getSections();
                    for (int i = 0; i < secciones.length; i++) {
                        var sec = secciones[i];
                        if (sec.hasOnlyAir() || !sec.maybeHas(s -> s.is(Blocks.SCULK_SHRIEKER))) continue;
                        int baseY = SectionPos.sectionToBlockCoord(chunk.getSectionYFromSectionIndex(i));
                        for (int y = 0; y < 16; y++)
                            for (int z = 0; z < 16; z++)
                                for (int x = 0; x < 16; x++)
                                    if (sec.getBlockState(x, y, z).is(Blocks.SCULK_SHRIEKER))
                                        SIN_CHILLADOR.add(new BlockPos((cx << 4) + x, baseY + y, (cz << 4) + z));
                    }
                }
        }
    }

    private static void tick(MinecraftServer server) {
        // Cribado del Abismo: cada 2 s sobre los chunks cercanos a los jugadores.
        if (server.getTickCount() % 40 == 0) barrerChilladores(server);
        // The same position may be queued by both the chunk listener and the sweep, or by two
        // nearby players; each is rechecked before replacing, so repeats cost only a lookup.
        if (!SIN_CHILLADOR.isEmpty()) {
            ServerLevel abismo = server.getLevel(NIVEL);
            // Works on a copy and clears the shared list first, so positions queued while blocks
            // are being read or set wait for the next tick instead of changing the list under
            // iteration.
            List<BlockPos> lista = new ArrayList<>(SIN_CHILLADOR);
            SIN_CHILLADOR.clear();
            if (abismo != null) for (BlockPos pos : lista)
                if (abismo.getBlockState(pos).is(Blocks.SCULK_SHRIEKER)) abismo.setBlock(pos, Blocks.SCULK.defaultBlockState(), 2);
        }
        if (!PENDIENTES.isEmpty()) {
            // Iterates a copy so entries can be removed from PENDIENTES inside the loop.
            for (Pendiente p : new ArrayList<>(PENDIENTES)) {
                // Entries whose tick has not arrived stay queued for a later tick.
                if (server.getTickCount() < p.tickServidor()) continue;
                PENDIENTES.remove(p);
                if (esAltar(p.level(), p.piedra())) encender(p.level(), p.piedra());
            }
        }
        // -1 means idle; anything at zero or above means a transition is under way.
        if (cuentaAtras < 0) return;
        // Skips 0 so no "0" warning is sent; the value sent is in seconds, for example 60 / 20 =
        // 3.
        if (cuentaAtras % 20 == 0 && cuentaAtras > 0) {
            int segundos = cuentaAtras / 20;
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                p.sendSystemMessage(Component.literal(haciaElAbismo
                        ? "El Abismo te llama... " + segundos
                        : "Volviendo... " + segundos)
                        .withStyle(ChatFormatting.DARK_RED), true);
                sonar(p, ModSonidos.LATIDO, 1.0F, 1.0F);
            }
        }
        // Post-decrement: the switch fires on the tick the counter reads 0, which then leaves it
        // at -1 (idle) again.
        if (cuentaAtras-- == 0) {
            if (haciaElAbismo) entrar(server);
            else salir(server);
        }
    }

    private static boolean esAltar(ServerLevel level, BlockPos piedra) {
        if (!level.getBlockState(piedra).is(Blocks.COBBLESTONE)) return false;
        BlockState arriba = level.getBlockState(piedra.above());
        if (!arriba.is(Blocks.TORCH)) return false;
        // Lados libres: ningún bloque con colisión alrededor del adoquín.
        for (Direction d : Direction.Plane.HORIZONTAL) {
            // All four horizontal neighbours of the cobblestone must lack a collision shape, so
            // cobblestone set into a wall or floor does not count as an altar.
            BlockPos al = piedra.relative(d);
            if (!level.getBlockState(al).getCollisionShape(level, al).isEmpty()) return false;
        }
        return true;
    }

    /** Enciende el altar sin comprobarlo: arranca la cuenta atrás hacia o desde el Abismo. */
    public static void encender(ServerLevel level, BlockPos piedra) {
        // Keeps a countdown already running from being restarted or reversed.
        if (cuentaAtras >= 0) return;
        boolean entrando = !es(level);
        // Entry is allowed only from the overworld; lighting an altar in any other non-Abismo
        // dimension just tells that dimension's players it does not respond.
        if (entrando && level.dimension() != Level.OVERWORLD) {
            for (ServerPlayer p : level.players())
                p.sendSystemMessage(Component.literal("El altar no responde en este lugar.").withStyle(ChatFormatting.GRAY), true);
            return;
        }
        haciaElAbismo = entrando;
        cuentaAtras = CUENTA_ATRAS;
        // Saved only on entry, as the fallback return spot for salir().
        if (entrando) ultimoAltarSuperficie = piedra.immutable();
        // Rayo solo visual sobre el altar.
        LightningBolt rayo = EntityTypes.LIGHTNING_BOLT.create(level, EntitySpawnReason.EVENT);
        if (rayo != null) {
            // Places the bolt on the bottom centre of the torch block; setVisualOnly keeps it from
            // igniting or damaging.
            rayo.snapTo(Vec3.atBottomCenterOf(piedra.above()));
            rayo.setVisualOnly(true);
            level.addFreshEntity(rayo);
        }
        Component aviso = entrando
                ? Component.literal("☠ Alguien encendió el altar. EL ABISMO SE ABRE. ☠")
                .withStyle(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                : Component.literal("El altar arde en la oscuridad... el Abismo los suelta.")
                .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC);
        var server = level.getServer();
        // The announcement, sound and, on entry, the Darkness and Nausea effects go to every
        // online player, since the transition takes all of them.
        for (ServerPlayer p : server.getPlayerList().getPlayers()) {
            p.sendSystemMessage(aviso);
            sonar(p, entrando ? ModSonidos.WENDIGO_RUGIDO : ModSonidos.PALIDO_DESAPARECE, 1.5F, 0.7F);
            if (entrando) {
                p.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 180, 0));
                p.addEffect(new MobEffectInstance(MobEffects.NAUSEA, 140, 0));
                Sustos.enviar(p, SustoPayload.SACUDIDA);
            }
        }
    }

    private static void sonar(ServerPlayer p, SoundEvent s, float vol, float tono) {
        p.level().playSound(null, p.getX(), p.getEyeY(), p.getZ(), s, SoundSource.AMBIENT, vol, tono);
    }

    private static void entrar(MinecraftServer server) {
        ServerLevel abismo = server.getLevel(NIVEL);
        if (abismo == null) {
            Talratix.LOGGER.error("No existe la dimensión del Abismo");
            return;
        }
        // Worked out before the loop so every player lands around the same spot.
        BlockPos destino = lugarDeLlegada(abismo);
        RandomSource r = abismo.getRandom();
        // Loops over a copy because teleporting changes the player list it was read from; players
        // already in the Abismo keep their saved return.
        for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) {
            if (es(p.level())) continue;
            VUELTAS.put(p.getUUID(), new Vuelta(p.level().dimension(), p.position(), p.getYRot()));
            // 0.5 + nextDouble() - 0.5 equals nextDouble(), so each player lands at a random point
            // within the destination block, for example X 10 plus 0.37 gives 10.37, with a random
            // yaw.
            p.teleportTo(abismo, destino.getX() + 0.5 + r.nextDouble() - 0.5, destino.getY(),
                    destino.getZ() + 0.5 + r.nextDouble() - 0.5, Set.of(),
                    r.nextFloat() * 360.0F, 0.0F, true);
            Sustos.enviar(p, SustoPayload.APAGON);
            p.sendSystemMessage(Component.literal("Estás en el Abismo. Hay cofres escondidos en la oscuridad (buscá las velas).")
                    .withStyle(ChatFormatting.DARK_GRAY));
            p.sendSystemMessage(Component.literal("Para volver: adoquín suelto + antorcha arriba, otra vez.")
                    .withStyle(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
            // Al entrar, la tensión del Director sube al menos a 110 y la calma se fija en 15.
            Director.Estado e = Director.estado(p);
            // Raises tension to 110 only if it was lower and always resets calma to 15.
            e.tension = Math.max(e.tension, 110.0F);
            e.calma = 15;
        }
        // New chests are placed on every entry; the count may be below eight if few spots are
        // found.
        int puestos = ponerCofres(abismo, destino, COFRES_POR_VIAJE);
        Talratix.LOGGER.info("Abismo: llegada en {}, {} cofres", destino, puestos);
    }

    private static void salir(MinecraftServer server) {
        for (ServerPlayer p : new ArrayList<>(server.getPlayerList().getPlayers())) {
            if (!es(p.level())) continue;
            // Removing the entry means a later trip records a fresh return point.
            Vuelta v = VUELTAS.remove(p.getUUID());
            // If the saved dimension no longer resolves, the player goes to the overworld but
            // still at the saved coordinates.
            ServerLevel destino = v != null ? server.getLevel(v.dimension()) : null;
            if (destino == null) destino = server.overworld();
            Vec3 pos;
            if (v != null) {
                pos = v.pos();
            } else {
                // Sin vuelta guardada: a la superficie, cerca del último altar de entrada
                // o del punto de reaparición del mundo.
                BlockPos base = ultimoAltarSuperficie != null ? ultimoAltarSuperficie.offset(2, 0, 0)
                        : server.overworld().getRespawnData().pos();
                destino = server.overworld();
                // Cargar el chunk antes de medir la altura.
                destino.getChunk(base.getX() >> 4, base.getZ() >> 4);
                // The chunk was loaded just above so this heightmap is real;
                // MOTION_BLOCKING_NO_LEAVES puts the player on ground rather than on treetops.
                int y = destino.getHeight(Heightmap.Types.MOTION_BLOCKING_NO_LEAVES,
                        base.getX(), base.getZ());
                // Clamped to one above the world floor when the column is empty and the height
                // comes back at the minimum.
                pos = new Vec3(base.getX() + 0.5, Math.max(y, destino.getMinY() + 1), base.getZ() + 0.5);
            }
            // A saved Vuelta restores the yaw; otherwise the player faces yaw 0.
            p.teleportTo(destino, pos.x, pos.y, pos.z, Set.of(),
                    v != null ? v.yRot() : 0.0F, 0.0F, true);
            p.sendSystemMessage(Component.literal("Volviste. Algo vino con vos?")
                    .withStyle(ChatFormatting.GRAY, ChatFormatting.ITALIC), true);
        }
    }

    /** Enciende el altar si lo hay sobre {@code piedra}. Devuelve si había altar. */
    public static boolean probarAltar(ServerLevel level, BlockPos piedra) {
        // Unlike the callback, this checks right away, so the torch must already be placed.
        if (!esAltar(level, piedra)) return false;
        encender(level, piedra);
        return true;
    }

    /** Enciende el altar bajo el jugador sin comprobar nada. */
    public static void forzar(ServerPlayer p) {
        // Skips the altar checks entirely: the block under the player is treated as the altar, in
        // whatever dimension they are.
        if (cuentaAtras < 0) encender(p.level(), p.blockPosition().below());
    }

    // ---------------- Llegada y cofres ----------------

    /**
     * Punto de llegada estable: el primer suelo pisable y amplio buscando en anillos alrededor
     * del origen; si no hay, se vacía una sala en (0, 50, 0) con suelo de pizarra profunda.
     */
    private static BlockPos lugarDeLlegada(ServerLevel abismo) {
        // Reuses the cached spot across trips unless blocks placed or broken have made it unsafe.
        if (llegada != null && esPisable(abismo, llegada, 3)) return llegada;
        // Rings every 6 blocks out to 96, which is 17 rings in all; radius 0 gives one point, the
        // origin.
        for (int radio = 0; radio <= 96; radio += 6) {
            // A ring of radius r gets r points, so outer rings are sampled more densely; for r = 6
            // and i = 1 the angle is 60°, giving x = floor(3.0) = 3 and z = floor(5.196) = 5.
            for (int i = 0; i < Math.max(1, radio); i++) {
                double ang = i * Math.PI * 2 / Math.max(1, radio);
                int x = Mth.floor(Math.cos(ang) * radio);
                int z = Mth.floor(Math.sin(ang) * radio);
                // Scans each column downward from Y 100 to Y -39 and takes the first spot that
                // passes both tests.
                for (int y = 100; y > -40; y--) {
                    BlockPos pos = new BlockPos(x, y, z);
                    if (esPisable(abismo, pos, 3) && esAmplio(abismo, pos)) return llegada = pos;
                }
            }
        }
        // Fallback: an 11×11 room of air from Y 50 to 55 on a deepslate floor at Y 49, so the
        // player always has somewhere to stand.
        BlockPos centro = new BlockPos(0, 50, 0);
        for (BlockPos b : BlockPos.betweenClosed(centro.offset(-5, 0, -5), centro.offset(5, 5, 5)))
            abismo.setBlock(b, Blocks.AIR.defaultBlockState(), 2);
        for (BlockPos b : BlockPos.betweenClosed(centro.offset(-5, -1, -5), centro.offset(5, -1, 5)))
            abismo.setBlock(b, Blocks.DEEPSLATE.defaultBlockState(), 2);
        return llegada = centro;
    }

    /** Suelo sólido de {@code alto} bloques de aire encima (cuerpo + cabeza). */
    static boolean esPisable(ServerLevel level, BlockPos pos, int alto) {
        // The block below must have collision and no fluid, and each of the alto blocks from pos
        // upward must have neither; alto is 3 for arrival, 2 for chests and 1 for candles.
        BlockPos abajo = pos.below();
        if (level.getBlockState(abajo).getCollisionShape(level, abajo).isEmpty()
                || !level.getFluidState(abajo).isEmpty()) return false;
        for (int i = 0; i < alto; i++) {
            BlockPos b = pos.above(i);
            if (!level.getBlockState(b).getCollisionShape(level, b).isEmpty() || !level.getFluidState(b).isEmpty()) return false;
        }
        return true;
    }

    /**
     * Counts air in a 7×7×4 box of 196 blocks starting at foot level; more than 150, about 77%,
     * makes the spot open enough.
     */
    private static boolean esAmplio(ServerLevel level, BlockPos pos) {
        int libres = 0;
        for (BlockPos b : BlockPos.betweenClosed(pos.offset(-3, 0, -3), pos.offset(3, 3, 3)))
            if (level.getBlockState(b).isAir()) libres++;
        return libres > 150;
    }

    /** Cofres con botín y velas cerca, repartidos alrededor de la llegada. */
    private static int ponerCofres(ServerLevel level, BlockPos centro, int cuantos) {
        // Uses the level's own random source, so chest layout differs on each entry.
        RandomSource r = level.getRandom();
        int puestos = 0;
        // Allows up to 40 tries per chest, 320 for eight, and stops early once all are placed.
        for (int intento = 0; intento < cuantos * 40 && puestos < cuantos; intento++) {
            double ang = r.nextDouble() * Math.PI * 2;
            // Distance falls in [10, 50), keeping chests off the arrival point yet within a short
            // walk.
            double dist = 10 + r.nextDouble() * 40;
            int x = centro.getX() + Mth.floor(Math.cos(ang) * dist);
            int z = centro.getZ() + Mth.floor(Math.sin(ang) * dist);
            // Asentar sobre el primer suelo pisable bajando desde 16 bloques sobre el centro.
            for (int y = centro.getY() + 16; y > centro.getY() - 24; y--) {
                // Walks down from 16 above the arrival height to 23 below it and uses the first
                // spot with floor and two free blocks.
                BlockPos pos = new BlockPos(x, y, z);
                if (!esPisable(level, pos, 2)) continue;
                Direction mira = Direction.Plane.HORIZONTAL.getRandomDirection(r);
                // Flag 2 updates clients without notifying neighbouring blocks.
                level.setBlock(pos, Blocks.CHEST.defaultBlockState().setValue(ChestBlock.FACING, mira), 2);
                if (level.getBlockEntity(pos) instanceof RandomizableContainerBlockEntity cofre) {
                    // The loot table and its seed are stored on the chest, so its contents are
                    // generated when it is first opened.
                    cofre.setLootTable(BOTINES[r.nextInt(BOTINES.length)]);
                    cofre.setLootTableSeed(r.nextLong());
                }
                // The candle goes beside the chest, on the clockwise side of its facing, and only
                // if that spot has floor and is free.
                BlockPos vela = pos.relative(mira.getClockWise());
                if (esPisable(level, vela, 1))
                    level.setBlock(vela, Blocks.CANDLE.defaultBlockState().setValue(BlockStateProperties.LIT, true), 2);
                // Counted whether or not the candle fit; break limits each try to one chest.
                puestos++;
                break;
            }
        }
        return puestos;
    }
}

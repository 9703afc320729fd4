package com.talratix;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.LightBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

/** Linterna real: luz de bloque viva delante del jugador mientras esté prendida. */
public final class Linterna {

    /**
     * Length in blocks of the ray cast from the eye. Anything farther counts as a miss, and then
     * no light is placed.
     */
    private static final double ALCANCE = 34.0;
    /**
     * Read once when the class loads, from the JVM system property "talratix.demo". It is only
     * true when that property is "true".
     */
    private static final boolean DEMO = Boolean.getBoolean("talratix.demo");
    /**
     * Counts light placements, but only in demo mode. It is used to log one placement in ten.
     */
    private static int colocadas;

    /**
     * punta is never null in a stored Luz. medio is null when no middle light was placed.
     */
    private record Luz(ServerLevel level, BlockPos punta, BlockPos medio) {
    }

    /** quiénes tienen la linterna: valor = luz actual (null si el rayo apunta al vacío) */
    private static final Map<UUID, Luz> PRENDIDAS = new HashMap<>();

    private Linterna() {
    }

    public static void registrar() {
        PayloadTypeRegistry.serverboundPlay().register(LinternaPayload.TYPE, LinternaPayload.CODEC);
        ServerPlayNetworking.registerGlobalReceiver(LinternaPayload.TYPE, (payload, ctx) -> {
            ServerPlayer p = ctx.player();
            if (DEMO) {
                Talratix.LOGGER.info("[demo] linterna recibida: {}", payload.prendida());
            }
            if (payload.prendida()) {
                // putIfAbsent keeps the current light when a repeated "on" arrives. The null value
                // means "on, nothing lit yet", and the next tick fills it in.
                PRENDIDAS.putIfAbsent(p.getUUID(), null);
            } else {
                apagar(p.getUUID());
            }
        });
        ServerTickEvents.END_SERVER_TICK.register(Linterna::tick);
        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) ->
                apagar(handler.getPlayer().getUUID()));
        ServerLifecycleEvents.SERVER_STOPPING.register(server -> {
            // apagar removes entries, so this loops over a copied array of keys. Looping over
            // keySet directly would throw ConcurrentModificationException.
            for (UUID u : PRENDIDAS.keySet().toArray(new UUID[0])) {
                apagar(u);
            }
        });
    }

    public static boolean prendida(ServerPlayer p) {
        return PRENDIDAS.containsKey(p.getUUID());
    }

    private static void tick(MinecraftServer server) {
        if (PRENDIDAS.isEmpty()) {
            return;
        }
        for (UUID u : PRENDIDAS.keySet().toArray(new UUID[0])) {
            ServerPlayer p = server.getPlayerList().getPlayer(u);
            // The light is cleared but the entry stays. The flashlight is still on and lights up
            // again once the player is back, alive and not spectating.
            if (p == null || !p.isAlive() || p.isSpectator()) {
                borrarLuz(PRENDIDAS.get(u));
                PRENDIDAS.put(u, null);
                continue;
            }
            mover(p);
        }
    }

    private static void mover(ServerPlayer p) {
        ServerLevel level = p.level();
        Vec3 ojo = p.getEyePosition();
        Vec3 dir = p.getViewVector(1.0F);
        BlockHitResult hit = level.clip(new ClipContext(ojo, ojo.add(dir.scale(ALCANCE)),
                ClipContext.Block.VISUAL, ClipContext.Fluid.NONE, p));

        Luz vieja = PRENDIDAS.get(p.getUUID());
        if (hit.getType() == HitResult.Type.MISS) {
            borrarLuz(vieja);
            PRENDIDAS.put(p.getUUID(), null);
            return;
        }
        double dist = ojo.distanceTo(hit.getLocation());
        // pegada justo antes del bloque donde cae el rayo: primer hueco libre retrocediendo
        BlockPos pos = null;
        // Steps back from the hit point in half-block steps, at most 2.5 blocks and never as far
        // as the eye. For example, with dist 1.2 only 0.5 and 1.0 are tried.
        for (double atras = 0.5; atras < Math.min(3.0, dist); atras += 0.5) {
            BlockPos candidato = BlockPos.containing(hit.getLocation().subtract(dir.scale(atras)));
            BlockState s = level.getBlockState(candidato);
            // This flashlight's own LIGHT block from last tick counts as free, so its spot can be
            // chosen again; a light block placed by anyone else is left alone.
            if (s.isAir() || s.is(Blocks.LIGHT) && esSuya(vieja, level, candidato)) {
                pos = candidato;
                break;
            }
        }
        // bloque extra de luz más atrás (45 % del tramo) cuando el rayo llega lejos
        BlockPos medio = null;
        // A middle light is added only for long rays. For example, with dist 20 it goes 9 blocks
        // from the eye.
        if (pos != null && dist > 8.0) {
            BlockPos c = BlockPos.containing(ojo.add(dir.scale(dist * 0.45)));
            BlockState sc = level.getBlockState(c);
            if ((sc.isAir() || sc.is(Blocks.LIGHT) && esSuya(vieja, level, c)) && !c.equals(pos)) {
                medio = c;
            }
        }
        // The level is compared by identity, so a dimension change always re-places the light.
        if (vieja != null && vieja.level() == level
                && Objects.equals(vieja.punta(), pos) && Objects.equals(vieja.medio(), medio)) {
            return; // sigue iluminando el mismo hueco; no retocar bloques a 20/s
        }
        // The old light must be cleared before the new one is placed. Otherwise, when the spots
        // overlap, clearing afterwards would erase the new light.
        borrarLuz(vieja);
        if (pos == null) {
            PRENDIDAS.put(p.getUUID(), null);
            return;
        }
        // Under 2.5 blocks gives level 9, under 6 gives 12, anything farther gives 15.
        int nivel = dist < 2.5 ? 9 : dist < 6.0 ? 12 : 15; // más tenue cuanto más cerca
        // Flag 2 sends the change to clients without neighbour updates. ok is only used for the
        // demo log.
        boolean ok = level.setBlock(pos, Blocks.LIGHT.defaultBlockState()
                .setValue(LightBlock.LEVEL, nivel), 2);
        if (medio != null) {
            level.setBlock(medio, Blocks.LIGHT.defaultBlockState()
                    .setValue(LightBlock.LEVEL, 9), 2);
        }
        if (DEMO) {
            if (++colocadas % 10 == 1) { // una de cada diez colocaciones
                Talratix.LOGGER.info("[demo] linterna: luz {} en {} (dist {}) ok={}",
                        nivel, pos, String.format("%.1f", dist), ok);
            }
        }
        // Stored immutable because it is compared and cleared in later ticks.
        PRENDIDAS.put(p.getUUID(), new Luz(level, pos.immutable(), medio));
    }

    /** ¿Es una luz que puso esta misma linterna el tick anterior? */
    private static boolean esSuya(Luz luz, ServerLevel level, BlockPos b) {
        return luz != null && luz.level() == level && (b.equals(luz.punta()) || b.equals(luz.medio()));
    }

    private static void borrarLuz(Luz luz) {
        if (luz == null) {
            return;
        }
        // Only blocks that are still LIGHT are cleared, so anything placed there since is left
        // alone.
        for (BlockPos b : new BlockPos[]{luz.punta(), luz.medio()}) {
            if (b != null && luz.level().getBlockState(b).is(Blocks.LIGHT)) {
                luz.level().setBlock(b, Blocks.AIR.defaultBlockState(), 2);
            }
        }
    }

    /**
     * Drops the entry and its light. An unknown UUID does nothing.
     */
    private static void apagar(UUID u) {
        if (PRENDIDAS.containsKey(u)) {
            borrarLuz(PRENDIDAS.remove(u));
        }
    }
}

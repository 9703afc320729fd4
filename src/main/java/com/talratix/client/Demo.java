package com.talratix.client;

import com.talratix.Abismo;
import com.talratix.Director;
import com.talratix.ModEntidades;
import com.talratix.SustoPayload;
import com.talratix.Talratix;
import com.talratix.entidad.Palido;
import com.talratix.entidad.Reptante;
import com.talratix.entidad.Wendigo;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntitySpawnReason;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Modo demo: prepara una arena, pone al jugador en posicion y va sacando fotos
 * de cada criatura y de cada susto del HUD de terror, segun la prueba elegida
 * con la propiedad talratix.prueba.
 */
public final class Demo {

    /**
     * Only static members; it is never instantiated.
     */
    private Demo() {
    }

    /**
     * A scheduled action: it runs once, on the client tick whose counter equals tick.
     */
    private record Paso(int tick, Runnable accion) {
    }

    /**
     * Steps that share a tick run in the order they were added.
     */
    private static final List<Paso> PASOS = new ArrayList<>();
    /**
     * -1 means the sequence has not been built yet; tick() builds it once and then counts from 0.
     */
    private static int tick = -1;
    private static int enMundo;

    /**
     * Sends the command through the integrated server's own task queue, so commands from one step
     * run in the order written. It is a no-op when there is no integrated server.
     */
    private static void cmd(String c) {
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        if (server != null) {
            server.execute(() -> server.getCommands()
                    .performPrefixedCommand(server.createCommandSourceStack().withSuppressedOutput(), c));
        }
    }

    private static void foto() {
        Minecraft mc = Minecraft.getInstance();
        Screenshot.grab(mc, false);
        Talratix.LOGGER.info("[demo] foto");
    }

    private static void en(int t, Runnable r) {
        PASOS.add(new Paso(t, r));
    }

    /** Corre la accion en el servidor integrado con el primer jugador conectado. */
    private static void servidor(BiConsumer<MinecraftServer, ServerPlayer> accion) {
        // Precondition: an integrated server with at least one connected player. The action always
        // gets the first player in the list.
        MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
        server.execute(() -> accion.accept(server, server.getPlayerList().getPlayers().get(0)));
    }

    /**
     * Revisiones del Abismo y el Director sobre el servidor integrado: altar
     * pegado a otra piedra, altar suelto, el viaje de ida, evento grande, el
     * conteo de chilladores de sculk cercanos, un golpe al reptante y el viaje
     * de vuelta.
     */
    private static void prepararAbismo() {
        String yo = "execute as @p at @p run ";
        en(0, () -> {
            cmd("execute in minecraft:overworld run tp @a 0 120 0");
        });
        en(10, () -> {
            cmd("gamemode survival @a");
            cmd("difficulty normal");
            cmd("time set midnight");
            cmd("talratix intensidad 2");
            cmd("effect give @a minecraft:resistance 600 4 true");
            cmd("effect give @a minecraft:saturation 600 1 true");
            // Commands prefixed with yo use the player's x and z but an absolute y, so the arena
            // floor sits at 119 whatever height the player started at.
            cmd(yo + "fill ~-8 119 ~-8 ~8 119 ~8 minecraft:grass_block");
            cmd(yo + "fill ~-8 120 ~-8 ~8 126 ~8 minecraft:air");
            cmd(yo + "tp @s ~ 120 ~ 0 0");
        });
        en(40, () -> {
            // Altar: dos piedras juntas y una antorcha arriba de la primera.
            cmd(yo + "setblock ~2 120 ~3 minecraft:cobblestone");
            cmd(yo + "setblock ~3 120 ~3 minecraft:cobblestone");
            cmd(yo + "setblock ~2 121 ~3 minecraft:torch");
        });
        // The 5-tick gap after tick 40 lets the queued setblock commands run first. The offset (2,
        // 0, 3) from the player, standing at y 120, is the first cobblestone placed at ~2 120 ~3.
        en(45, () -> servidor((s, p) -> {
            // Altar pegado a otra piedra: la piedra vecina lo vuelve invalido.
            Talratix.LOGGER.info("[demo] altar pegado a otra piedra -> {} (tiene que ser false)",
                    Abismo.probarAltar(p.level(), p.blockPosition().offset(2, 0, 3)));
        }));
        en(60, () -> {
            // Removing the neighbouring stone leaves the same altar alone for the next check.
            cmd(yo + "setblock ~3 120 ~3 minecraft:air");
        });
        en(65, () -> servidor((s, p) -> {
            Talratix.LOGGER.info("[demo] altar suelto -> {} (tiene que ser true)",
                    Abismo.probarAltar(p.level(), p.blockPosition().offset(2, 0, 3)));
        }));
        en(80, () -> foto());
        en(220, () -> servidor((s, p) -> Talratix.LOGGER.info("[demo] despues del viaje: dimension={} pos={}",
                p.level().dimension(), p.blockPosition())));
        en(225, () -> foto());
        en(240, () -> servidor((s, p) -> Talratix.LOGGER.info("[demo] evento grande en el Abismo -> {}",
                Director.eventoGrande(p.level(), p, Director.Lugar.CUEVA))));
        en(300, () -> servidor((s, p) -> {
            // Cuenta chilladores y bloques de sculk alrededor del jugador.
            int chilladores = 0;
            int sculk = 0;
            // The box spans 81 x 61 x 81 = 531,441 positions, all read on the server thread in a
            // single task.
            for (BlockPos b : BlockPos.betweenClosed(p.blockPosition().offset(-40, -30, -40),
                    p.blockPosition().offset(40, 30, 40))) {
                BlockState st = p.level().getBlockState(b);
                if (st.is(Blocks.SCULK_SHRIEKER)) {
                    chilladores++;
                } else if (st.is(Blocks.SCULK)) {
                    sculk++;
                }
            }
            Talratix.LOGGER.info("[demo] chilladores de sculk cerca: {} (tiene que ser 0) - bloques de sculk: {}",
                    chilladores, sculk);
        }));
        en(330, () -> foto());
        en(340, () -> servidor((s, p) -> {
            // Golpe directo de 100 al reptante: se anota si sobrevive.
            Reptante r = ModEntidades.REPTANTE.create(p.level(), EntitySpawnReason.COMMAND);
            r.snapTo(p.getX() + 3, p.getY(), p.getZ(), 0, 0);
            p.level().addFreshEntity(r);
            // hurtServer reports whether the damage was applied, which is logged apart from the
            // health that is left.
            boolean pego = r.hurtServer(p.level(), p.damageSources().playerAttack(p), 100f);
            Talratix.LOGGER.info("[demo] reptante despues de 100 de da\u00f1o: vivo={} vida={} (el golpe hizo efecto={})",
                    r.isAlive(), r.getHealth(), pego);
        }));
        en(400, () -> foto());
        // This repeats the shrieker count from tick 300 after more time in the Abismo; this pass
        // skips the sculk count.
        en(410, () -> servidor((s, p) -> {
            int chilladores = 0;
            for (BlockPos b : BlockPos.betweenClosed(p.blockPosition().offset(-40, -30, -40),
                    p.blockPosition().offset(40, 30, 40))) {
                if (p.level().getBlockState(b).is(Blocks.SCULK_SHRIEKER)) {
                    chilladores++;
                }
            }
            Talratix.LOGGER.info("[demo] chilladores despues del barrido: {} (tiene que ser 0)", chilladores);
        }));
        en(420, () -> servidor((s, p) -> Abismo.forzar(p)));
        en(800, () -> servidor((s, p) -> Talratix.LOGGER.info("[demo] despues de volver: dimension={} pos={}",
                p.level().dimension(), p.blockPosition())));
        en(805, () -> foto());
        en(840, () -> Minecraft.getInstance().stop());
    }

    /**
     * Prueba de la linterna: un prado con un muro al fondo, un palido quieto
     * enfrente, y fotos con la linterna apagada, prendida y mirando de costado.
     */
    private static void prepararLinterna() {
        String yo = "execute as @p at @p run ";
        en(0, () -> {
            cmd("gamemode creative @a");
            cmd("time set midnight");
            cmd("weather clear");
            cmd("talratix intensidad 0");
            // Prado libre alrededor del jugador.
            cmd(yo + "fill ~-12 119 ~-4 ~12 119 ~20 minecraft:grass_block");
            cmd(yo + "fill ~-12 120 ~-4 ~12 130 ~20 minecraft:air");
            // Muro de ladrillos al fondo y un tronco delante.
            cmd(yo + "fill ~-8 120 ~14 ~8 125 ~14 minecraft:stone_bricks");
            cmd(yo + "fill ~-3 120 ~13 ~-3 123 ~13 minecraft:oak_log");
            cmd(yo + "tp @s ~ 120 ~ 0 0");
        });
        en(60, () -> {
            cmd(yo + "summon talratix:palido ~1 ~ ~9 {NoAI:1b,Rotation:[180f,0f]}");
        });
        en(160, () -> foto());
        // This falls between the photos at 160 and 230, so those two shots differ only by the
        // flashlight.
        en(165, () -> LinternaCliente.cambiar(true));
        en(230, () -> foto());
        en(235, () -> {
            // Gira la vista para ver al palido de costado.
            cmd(yo + "tp @s ~ ~ ~ 25 12");
        });
        en(290, () -> foto());
        en(300, () -> {
            Minecraft.getInstance().stop();
        });
    }

    /**
     * Foto de las tres criaturas juntas en la pantalla de retrato.
     */
    private static void prepararRetrato() {
        String yo = "execute as @p at @p run ";
        en(0, () -> {
            cmd("execute in minecraft:overworld run tp @a 0 120 0");
            cmd("gamemode creative @a");
            cmd("time set noon");
            cmd("talratix intensidad 0");
            Atmosfera.pausada = true;
        });
        en(20, () -> {
            cmd(yo + "summon talratix:palido ~-4 ~ ~6 {NoAI:1b}");
            cmd(yo + "summon talratix:reptante ~ ~ ~6 {NoAI:1b}");
            cmd(yo + "summon talratix:wendigo ~4 ~ ~6 {NoAI:1b}");
        });
        en(80, () -> {
            Minecraft mc = Minecraft.getInstance();
            List<LivingEntity> lista = new ArrayList<>();
            // Takes at most one entity of each class from the client render list. The list holds
            // fewer than three if some have not reached the client by tick 80, so its size is
            // logged.
            for (Class<?> clase : new Class[]{Palido.class, Reptante.class, Wendigo.class}) {
                for (Entity e : mc.level.entitiesForRendering()) {
                    if (clase.isInstance(e)) {
                        lista.add((LivingEntity) e);
                        break;
                    }
                }
            }
            Talratix.LOGGER.info("[demo] retrato con {} criaturas", lista.size());
            mc.setScreenAndShow(new PantallaRetrato(lista));
        });
        en(110, () -> foto());
        en(130, () -> Minecraft.getInstance().stop());
    }

    private static void preparar() {
        // A missing property or any other value runs the default sequence below, because equals on
        // the literal handles null.
        if ("abismo".equals(System.getProperty("talratix.prueba"))) {
            prepararAbismo();
            return;
        }
        if ("linterna".equals(System.getProperty("talratix.prueba"))) {
            prepararLinterna();
            return;
        }
        if ("retrato".equals(System.getProperty("talratix.prueba"))) {
            prepararRetrato();
            return;
        }
        String yo = "execute as @p at @p run ";
        en(0, () -> {
            cmd("gamemode creative @a");
            cmd("difficulty easy");
            cmd("weather clear");
            cmd("time set noon");
            cmd("talratix intensidad 0");                 // serena: la prueba lanza a mano
            cmd(yo + "fill ~-12 118 ~-30 ~12 118 ~30 minecraft:dirt");
            cmd(yo + "fill ~-12 119 ~-30 ~12 119 ~30 minecraft:grass_block");
            cmd(yo + "fill ~-12 120 ~-30 ~12 130 ~30 minecraft:air");
            cmd(yo + "tp @s ~ 120 ~ 0 0");
        });
        // Pausa la atmosfera mientras se sacan las fotos de las criaturas.
        en(1, () -> Atmosfera.pausada = true);
        // La primera criatura a 4.5, de frente y quieta: se ve el cuerpo entero.
        en(60, () -> cmd(yo + "summon talratix:palido ~ ~ ~4.5 {NoAI:1b,Rotation:[180f,0f]}"));
        en(100, () -> foto());
        // Each creature is cleared before the next is summoned, so every photo shows one creature
        // only.
        en(110, () -> {
            sacar("palido");
            cmd(yo + "summon talratix:reptante ~ ~ ~3 {NoAI:1b,Rotation:[180f,0f]}");
        });
        en(150, () -> foto());
        en(160, () -> {
            sacar("reptante");
            cmd(yo + "summon talratix:wendigo ~ ~ ~5 {NoAI:1b,Rotation:[180f,0f]}");
        });
        en(200, () -> foto());
        en(210, () -> {
            sacar("wendigo");
            cmd(yo + "summon talratix:palido ~-3.5 ~ ~7 {NoAI:1b,Rotation:[160f,0f]}");
            cmd(yo + "summon talratix:reptante ~ ~ ~5 {NoAI:1b,Rotation:[180f,0f]}");
            cmd(yo + "summon talratix:wendigo ~3.5 ~ ~7 {NoAI:1b,Rotation:[200f,0f]}");
        });
        en(250, () -> foto());
        // Las tres criaturas vistas desde el costado.
        en(260, () -> cmd(yo + "tp @s ~-9 ~ ~6 -90 0"));
        en(300, () -> foto());
        // Cae la noche y el palido aparece lejos y quieto.
        en(310, () -> {
            cmd(yo + "tp @s ~9 ~ ~-6 0 0");
            cmd("time set midnight");
            sacar("palido");
            sacar("reptante");
            sacar("wendigo");
            Atmosfera.pausada = false;
        });
        en(330, () -> cmd(yo + "summon talratix:palido ~ ~ ~26 {NoAI:1b,Avistamiento:1b,Rotation:[180f,0f]}"));
        en(420, () -> foto());
        // Ahora a 6 bloques, de frente.
        en(425, () -> {
            sacar("palido");
            cmd(yo + "summon talratix:palido ~ ~ ~6 {NoAI:1b,Rotation:[180f,0f]}");
        });
        en(500, () -> foto());
        // Los tres sustos del HUD, uno por uno.
        en(510, () -> HudTerror.susto(Minecraft.getInstance(), SustoPayload.CARA_PALIDO, -1));
        en(515, () -> foto());
        en(550, () -> HudTerror.susto(Minecraft.getInstance(), SustoPayload.CARA_REPTANTE, -1));
        en(555, () -> foto());
        en(590, () -> HudTerror.susto(Minecraft.getInstance(), SustoPayload.CARA_WENDIGO, -1));
        en(595, () -> foto());
        // El susto completo, como si llegara del servidor.
        en(700, () -> HudTerror.recibir(new SustoPayload(SustoPayload.SUSURRO_TEXTO, -1, "detrás de vos")));
        en(730, () -> foto());
        // Modo de prueba: el palido pelea de verdad y el jugador tiene vida.
        en(760, () -> {
            sacar("palido");
            cmd("gamemode survival @a");
            cmd("effect give @a minecraft:resistance 120 4 true");
            cmd("effect give @a minecraft:regeneration 120 4 true");
            cmd(yo + "tp @s ~ ~ ~ 0 0");
            // With yaw 0 the palido at ~-30 spawns behind the player, and the log at 790 is taken
            // with the player's back to it.
            cmd(yo + "summon talratix:palido ~ ~ ~-30");
        });
        // De espaldas al palido, despues se da vuelta y lo mira.
        en(790, () -> distanciaPalido("dandole la espalda (t=790)"));
        en(800, () -> cmd(yo + "tp @s ~ ~ ~ 180 0"));
        en(806, () -> { distanciaPalido("recien me di vuelta"); foto(); });
        // From 806 to 876 is 70 ticks, 3.5 s at 20 ticks per second. The log text expects the
        // distance to match the value logged at 806.
        en(876, () -> { distanciaPalido("mirandolo 3,5 s despues (tiene que ser igual)"); foto(); });
        en(880, () -> cmd(yo + "tp @s ~ ~ ~ 0 0"));
        // El director: avistamiento, wendigo, lugar y eventos chicos sin errores.
        en(1080, () -> {
            MinecraftServer server = Minecraft.getInstance().getSingleplayerServer();
            server.execute(() -> {
                ServerPlayer p = server.getPlayerList().getPlayers().get(0);
                ServerLevel level = p.level();
                Talratix.LOGGER.info("[demo] director: silueta={} wendigo={} lugar={}",
                        Director.avistamiento(level, p), Director.invocarWendigo(level, p),
                        Director.lugar(level, p));
                // This runs eight times to exercise the minor event path repeatedly in one server
                // task.
                for (int i = 0; i < 8; i++) {
                    Director.eventoMenor(level, p, Director.Lugar.NOCHE, 200f);
                }
                Talratix.LOGGER.info("[demo] director: 8 eventos chicos sin errores");
            });
        });
        en(1150, () -> {
            distanciaPalido("final");
            Minecraft.getInstance().stop();
        });
    }

    /** Saca una foto de un susto recibido durante la prueba de pelea. */
    public static void alSusto() {
        // Steps scheduled here run at least 3 ticks later, in a later pass of the loop in tick().
        if (tick > 760) {   // que no me revuelva las fotos del sustillo de la mitad
            en(tick + 3, () -> foto());
            Talratix.LOGGER.info("[demo] SUSTO recibido en t={}", tick);
        }
    }

    /**
     * Logs -1 when no palido is in the render list. With several, the value is the distance to the
     * last one listed, not the nearest.
     */
    private static void distanciaPalido(String cuando) {
        Minecraft mc = Minecraft.getInstance();
        double mejor = -1;
        for (Entity e : mc.level.entitiesForRendering()) {
            if (e instanceof Palido) {
                mejor = e.distanceTo(mc.player);
            }
        }
        Talratix.LOGGER.info("[demo] Palido a {} bloques - {} (vida jugador {})",
                String.format("%.2f", mejor), cuando, mc.player.getHealth());
    }

    private static void sacar(String criatura) {
        // Moves every entity of that type far below the arena, out of later shots.
        cmd("tp @e[type=talratix:" + criatura + "] 0 -500 0");
    }

    public static void tick(Minecraft mc) {
        if (mc.level == null || mc.player == null) {
            return;
        }
        // Counts only ticks that have both a level and a player. Setup starts on the 60th such
        // tick.
        if (++enMundo < 60) {
            return;   // espera a que el mundo termine de cargar
        }
        // This runs only on the first counted tick. Afterwards tick is never negative, so the
        // steps are added once.
        if (tick < 0) {
            preparar();
        }
        // Incrementing before the loop makes the first pass run the tick 0 steps.
        tick++;
        for (Paso p : PASOS) {
            if (p.tick() == tick) {
                p.accion().run();
            }
        }
    }
}

/*
 * Client entry point. It registers the models and renderers for the three creatures, the
 * flashlight key, a receiver that passes each scare payload to HudTerror.recibir, and three HUD
 * layers. It also registers the built-in VHS resource pack, enabled by default, when the
 * "talratix" mod container is found. At the end of every client tick it runs Atmosfera, HudTerror,
 * LinternaCliente and CamaraVhs in that order. It then checks the player's hurtTime to spot a
 * fresh hit. In demo mode it also turns off pausing on lost focus and drives Demo.
 */
package com.talratix.client;

import com.talratix.ModEntidades;
import com.talratix.SustoPayload;
import com.talratix.Talratix;
import com.talratix.client.modelo.ModeloPalido;
import com.talratix.client.modelo.ModeloReptante;
import com.talratix.client.modelo.ModeloWendigo;
import com.talratix.client.modelo.RenderPalido;
import com.talratix.client.modelo.RenderReptante;
import com.talratix.client.modelo.RenderWendigo;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.client.rendering.v1.EntityRendererRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.ModelLayerRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.client.rendering.v1.hud.VanillaHudElements;
import net.fabricmc.fabric.api.resource.v1.ResourceLoader;
import net.fabricmc.fabric.api.resource.v1.pack.PackActivationType;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class TalratixClient implements ClientModInitializer {
    /** Modo demo, activado con -Dtalratix.demo=true */
    public static final boolean DEMO = Boolean.getBoolean("talratix.demo");

    /**
     * The player's hurtTime from the previous tick. A rise above it means a new hit. It starts at
     * 0.
     */
    private int ultimoHurtTime;
    /**
     * Counts only the demo-mode ticks spent on a screen with no level loaded. It is used solely to
     * throttle the log line.
     */
    private int ticksMenu;

    @Override
    public void onInitializeClient() {
        /* -------------------- MODELOS Y RENDERERS -------------------- */
        ModelLayerRegistry.registerModelLayer(ModeloPalido.CAPA, ModeloPalido::crearCapa);
        ModelLayerRegistry.registerModelLayer(ModeloReptante.CAPA, ModeloReptante::crearCapa);
        ModelLayerRegistry.registerModelLayer(ModeloWendigo.CAPA, ModeloWendigo::crearCapa);

        EntityRendererRegistry.register(ModEntidades.PALIDO, RenderPalido::new);
        EntityRendererRegistry.register(ModEntidades.REPTANTE, RenderReptante::new);
        EntityRendererRegistry.register(ModEntidades.WENDIGO, RenderWendigo::new);

        LinternaCliente.registrar();

        /* ----------------------- CONEXIÓN ------------------------ */
        ClientPlayNetworking.registerGlobalReceiver(SustoPayload.TYPE, (payload, context) ->
                HudTerror.recibir(payload));

        /* ------------------------- HUD --------------------------- */
        // La viñeta, la estática y la sangre van después de los overlays de vainilla
        HudElementRegistry.attachElementAfter(VanillaHudElements.MISC_OVERLAYS,
                Talratix.id("fondo"), HudTerror::fondo);
        // Because addLast appends, frente is registered before vhs and so sits beneath the VHS
        // camera layer.
        HudElementRegistry.addLast(Talratix.id("frente"), HudTerror::frente);
        // La cámara VHS a lo último de todo
        HudElementRegistry.addLast(Talratix.id("vhs"), CamaraVhs::dibujar);

        // Pack integrado "Cámara VHS", activado por defecto
        FabricLoader.getInstance().getModContainer("talratix").ifPresent(mod ->
                ResourceLoader.registerBuiltinPack(Talratix.id("vhs"), mod,
                        Component.literal("Cámara VHS (Talratix)"),
                        PackActivationType.DEFAULT_ENABLED));

        /* ----------------- TICK DEL JUGADOR ---------------------- */
        ClientTickEvents.END_CLIENT_TICK.register(client -> {
            Atmosfera.tick(client);
            // Counts down the scare and whisper timers and fades blood by 0.01 per tick, so full
            // blood (1.0) is gone after 100 ticks.
            HudTerror.tick();
            LinternaCliente.tick(client);
            CamaraVhs.tick(client);

            // Al recibir daño con miedo, la pantalla se tiñe de sangre
            if (client.player != null) {
                int ht = client.player.hurtTime;
                // Example: a hit makes hurtTime jump from 0 to 10, so herido(0.6) lifts blood to
                // at least 0.6. As hurtTime then counts down, ht stays below the stored value and
                // the hit is not repeated.
                if (ht > ultimoHurtTime && Atmosfera.miedo > 0.3f) {
                    HudTerror.herido(0.6f);
                }
                // This is stored even when fear is low, so a hit taken calmly is not counted later
                // once fear rises.
                ultimoHurtTime = ht;
            }

            // MODO DEMO: no pausar al perder el foco, y en el menú registrar cada
            // 100 ticks qué pantalla está abierta.
            if (DEMO) {
                client.options.pauseOnLostFocus = false;
                Screen pantalla = client.gui.screen();
                // The short-circuit means ticksMenu only advances while a screen is open with no
                // level, so every 100th such tick logs once.
                if (pantalla != null && client.level == null && ++ticksMenu % 100 == 0) {
                    Talratix.LOGGER.info("[demo] pantalla actual: {} \"{}\"",
                            pantalla.getClass().getName(), pantalla.getTitle().getString());
                }
                // Runs on every demo tick, even when there is no player or level.
                Demo.tick(client);
            }
        });
    }

}

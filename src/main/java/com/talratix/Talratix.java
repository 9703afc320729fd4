/*
 * Serves as the mod's entry point. It sets up sounds, entities, the scare packet type and the
 * other systems once at startup, and offers id() to build identifiers under the mod namespace.
 */
package com.talratix;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.resources.Identifier;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Talratix implements ModInitializer {

    public static final String MOD_ID = "talratix";

    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        // These two calls load their classes, which registers the static sound and entity fields.
        ModSonidos.registrar();
        ModEntidades.registrar();
        // Registered before the systems below are set up.
        PayloadTypeRegistry.clientboundPlay().register(SustoPayload.TYPE, SustoPayload.CODEC);
        Director.registrar();
        Abismo.registrar();
        Linterna.registrar();
        Comandos.registrar();
        LOGGER.info("Talratix cargado. No mires atrás.");
    }

    /**
     * Every mod id goes under the "talratix" namespace.
     */
    public static Identifier id(String path) {
        // For example, id("susto") gives talratix:susto.
        return Identifier.fromNamespaceAndPath(MOD_ID, path);
    }
}

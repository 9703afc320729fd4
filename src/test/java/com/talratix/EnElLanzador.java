package com.talratix;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.rendering.v1.hud.HudElementRegistry;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.client.Camera;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.main.Main;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;

import org.spongepowered.asm.mixin.transformer.meta.MixinMerged;

/**
 * Ayuda de LanzadorTest, cargada por el cargador del lanzador (KnotClient): ve su propia copia del
 * juego y del mod, con los mixins aplicados, y devuelve solo tipos de Java.
 */
public final class EnElLanzador {
    static {
        Main.boot();
    }

    private EnElLanzador() {
    }

    /** Escribe la línea y corre los ticks; por cuadro: desvío de la cámara {yaw, pitch} y fin de la niebla. */
    public static float[][] escribir(String linea, int ticks) {
        Main.handleLine(linea);
        Minecraft mc = Minecraft.getInstance();
        float[][] cuadros = new float[ticks][];
        for (int i = 0; i < ticks; i++) {
            Main.runTick();
            Camera c = mc.getCamera();
            cuadros[i] = new float[] {c.yRot() - mc.player.getYRot(), c.xRot() - mc.player.getXRot(),
                    mc.lastFog().renderDistanceEnd};
        }
        return cuadros;
    }

    /** Lo que dejó registrado el arranque, del mod. */
    public static Map<String, Object> registrado() {
        List<String> atributos = new ArrayList<>();
        for (Identifier id : BuiltInRegistries.ENTITY_TYPE.keySet()) {
            if (Talratix.MOD_ID.equals(id.getNamespace())
                    && BuiltInRegistries.ENTITY_TYPE.getValue(id).getDefaultAttributes() != null) {
                atributos.add(id.getPath());
            }
        }
        atributos.sort(null);
        List<String> mezclas = new ArrayList<>();
        for (Class<?> c : List.of(Camera.class, FogRenderer.class)) {
            for (Method m : c.getDeclaredMethods()) {
                MixinMerged mm = m.getAnnotation(MixinMerged.class);
                if (mm != null) mezclas.add(c.getSimpleName() + " <- " + mm.mixin());
            }
        }
        return Map.of("atributos", atributos,
                "sonidos", BuiltInRegistries.SOUND_EVENT.keySet().stream()
                        .filter(id -> id.getNamespace().equals(Talratix.MOD_ID)).count(),
                // codec() falla si el tipo no se registró en esa dirección.
                "payloads", List.of(PayloadTypeRegistry.clientboundPlay().codec(SustoPayload.TYPE) != null,
                        PayloadTypeRegistry.serverboundPlay().codec(LinternaPayload.TYPE) != null),
                "comando", Minecraft.getInstance().getSingleplayerServer().getCommands().getDispatcher()
                        .getCompletionSuggestions("talr", Minecraft.getInstance().getSingleplayerServer()
                                .createCommandSourceStack()),
                "hud", HudElementRegistry.ids().stream()
                        .filter(id -> id.getNamespace().equals(Talratix.MOD_ID)).map(Identifier::getPath).toList(),
                "teclas", KeyMappingHelper.modKeys().stream().map(KeyMapping::getName).toList(),
                "mezclas", mezclas);
    }
}

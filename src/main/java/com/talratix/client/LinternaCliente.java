package com.talratix.client;

import com.mojang.blaze3d.platform.InputConstants;
import com.talratix.LinternaPayload;
import com.talratix.ModSonidos;
import com.talratix.Talratix;

import net.fabricmc.fabric.api.client.keymapping.v1.KeyMappingHelper;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * La linterna del modo terror: tecla, estado, fallas y titileos, y el balanceo
 * del haz que dibuja {@link HudTerror}.
 *
 * Las fallas llegan desde el server por {@link #fallar()}.
 */
public final class LinternaCliente {
    private LinternaCliente() {
    }

    /** Categoría propia del mod en los controles */
    private static final KeyMapping.Category CATEGORIA =
            KeyMapping.Category.register(Talratix.id("talratix"));

    private static KeyMapping tecla;

    private static final RandomSource RANDOM = RandomSource.create();

    /** ¿La tenés prendida? (lo mira el HUD) */
    public static boolean prendida;

    /** 0 = se traga la oscuridad, 1 = manda la luz. Lo lee el HUD. */
    public static float brillo = 1f;
    private static int fallaTicks;
    private static int titileoTicks;
    private static boolean teclasRevisadas;

    public static void registrar() {
        tecla = KeyMappingHelper.registerKeyMapping(new KeyMapping(
                "key.talratix.linterna", 70, CATEGORIA));
    }

    public static void tick(Minecraft mc) {
        // Migración, una sola vez: si la linterna y "cambiar de mano" están las dos
        // en la F, "cambiar de mano" pasa a la R.
        if (!teclasRevisadas && mc.options != null) {
            teclasRevisadas = true;
            if (mc.options.keySwapOffhand.saveString().equals("key.keyboard.f")
                    && tecla.saveString().equals("key.keyboard.f")) {
                mc.options.keySwapOffhand.setKey(InputConstants.getKey("key.keyboard.r"));
                // The key lookup is rebuilt after the rebind, and save() keeps it across restarts.
                KeyMapping.resetMapping();
                mc.options.save();
                Talratix.LOGGER.info("La F ahora es la linterna; 'cambiar de mano' pasó a la R");
            }
        }

        // Without a world the light is switched off directly, with no sound and no message to the
        // server.
        if (mc.player == null || mc.level == null) {
            prendida = false;
            return;
        }

        // Every queued press toggles the light, so two presses in one tick leave it as it was.
        while (tecla.consumeClick()) {
            cambiar(!prendida);
        }
        if (!prendida) return;

        // La falla manda sobre todo: a oscuras del todo, y al final unos parpadeos
        if (fallaTicks > 0) {
            fallaTicks--;
            // A failure lasts 50 to 89 ticks. The light is fully dark until the last 6 ticks,
            // which flicker between 0 and 0.6.
            brillo = fallaTicks < 6 ? RANDOM.nextFloat() * 0.6f : 0f;  // últimos parpadeos
            if (fallaTicks == 0) brillo = 1f;  // y se prende tan campante
            return;
        }
        if (titileoTicks > 0) {
            titileoTicks--;
            brillo = 0.15f + RANDOM.nextFloat() * 0.5f;
        } else {
            // Each tick closes 40% of the gap back to full light: 0.15, then 0.49, then 0.69.
            brillo = Mth.lerp(0.4f, brillo, 1f);
            // Titila más seguido cuanto más miedo hay
            float chance = 0.0015f + Atmosfera.miedo * Atmosfera.miedo * 0.06f;
            if (RANDOM.nextFloat() < chance) titileoTicks = 2 + RANDOM.nextInt(6);
        }
    }

    /** Prende o apaga la linterna, y le avisa al server si se puede */
    public static void cambiar(boolean prender) {
        prendida = prender;
        brillo = 1f;
        // Switching the light on or off cancels any failure in progress.
        fallaTicks = 0;
        Atmosfera.ui(ModSonidos.LINTERNA_CLICK, prender ? 1.25f : 0.95f, 0.7f);
        // If the server has no channel for this payload, the change stays on the client.
        if (ClientPlayNetworking.canSend(LinternaPayload.TYPE)) {
            ClientPlayNetworking.send(new LinternaPayload(prender));
        }
    }

    /** Si está prendida, se apaga unos segundos (50 a 89 ticks) con un click */
    public static void fallar() {
        if (prendida) {
            fallaTicks = 50 + RANDOM.nextInt(40);
            Atmosfera.ui(ModSonidos.LINTERNA_CLICK, 0.7f, 0.5f);
        }
    }

    /* -------------------------------------------- COMO SOSTENIDA EN LA MANO */

    /** Vista suavizada: el haz sigue a la cabeza con retraso */
    private static float yawSuave = Float.NaN;
    private static float pitchSuave;

    /** Desvío del haz EN GRADOS (lo pinta el HUD): + = la luz se va a la derecha / hacia abajo */
    public static float desvioX, desvioY;

    /**
     * Se recalcula cada cuadro: el retraso del haz respecto de la vista, más el
     * vaivén de la mano al caminar.
     */
    public static void actualizarBalanceo(Minecraft mc, float partialTick) {
        if (mc.player == null) return;
        float yaw = mc.player.getViewYRot(partialTick);
        float pitch = mc.player.getViewXRot(partialTick);
        // NaN marks that no view has been seen yet. The first frame seeds the filter, so the beam
        // does not sweep in from 0.
        if (Float.isNaN(yawSuave)) {
            yawSuave = yaw;
            pitchSuave = pitch;
        }
        // El filtro sigue a la vista de a poco: a cada cuadro cierra un 18% del hueco
        yawSuave += (yaw - yawSuave) * 0.18f;
        pitchSuave += (pitch - pitchSuave) * 0.18f;
        // El retraso respecto de la vista, más el empujón de cada paso según cómo camines
        float caminar = mc.player.walkAnimation.position(partialTick);
        float velocidad = Math.min(1f, mc.player.walkAnimation.speed(partialTick));
        // The lag is clamped to ±25 degrees horizontally and ±20 vertically. Walking adds up to
        // ±2.2 degrees sideways and 0 to 1.6 degrees downward.
        desvioX = Mth.clamp(yawSuave - yaw, -25f, 25f) + Mth.sin(caminar * 0.66f) * 2.2f * velocidad;
        desvioY = Mth.clamp(pitchSuave - pitch, -20f, 20f) + Math.abs(Mth.cos(caminar * 0.66f)) * 1.6f * velocidad;
    }
}

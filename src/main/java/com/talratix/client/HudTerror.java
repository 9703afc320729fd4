package com.talratix.client;

import com.talratix.ModSonidos;
import com.talratix.SustoPayload;
import com.talratix.Talratix;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

/**
 * El HUD del terror.
 *
 * Capas (de atrás hacia adelante):
 *
 * fondo: (linterna) · viñeta oscura · estática de VHS · sangre cuando te hieren.
 * frente: el SUSURRO (texto rojo) · la cara del SUSTO a pantalla completa.
 */
public final class HudTerror {
    private HudTerror() {
    }

    private static final Identifier VINETA = Talratix.id("textures/gui/vineta.png");
    private static final Identifier ESTATICA = Talratix.id("textures/gui/estatica.png");
    private static final Identifier SANG = Talratix.id("textures/gui/sangre.png");
    private static final Identifier MASK = Talratix.id("textures/gui/linterna_mascara.png");
    private static final Identifier HAZ = Talratix.id("textures/gui/linterna_haz.png");

    /** Caras del susto, en orden de los tipos de criatura (ver SustoPayload). */
    private static final Identifier[] CARAS = {
            Talratix.id("textures/gui/cara_palido.png"),
            Talratix.id("textures/gui/cara_reptante.png"),
            Talratix.id("textures/gui/cara_wendigo.png"),
    };

    private static final RandomSource RANDOM = RandomSource.create();

    /** Duración total (en ticks) del susto. */
    private static final int DURACION_SUSTO = 23;

    private static int sustoTipo = -1;
    private static int sustoTicks;
    private static float sangre;
    private static String susurro = "";
    private static int susurroTicks;
    private static final int DURACION_SUSURRO = 70;

    /**
     * Dispatches on the payload type: 0 to 2 are creature scares, 3 a blackout, 4 a shake, 5 a
     * whisper, 6 a flashlight failure. Any other type is ignored.
     */
    public static void recibir(SustoPayload s) {
        Minecraft mc = Minecraft.getInstance();
        switch (s.tipo()) {
            case SustoPayload.CARA_PALIDO, SustoPayload.CARA_REPTANTE, SustoPayload.CARA_WENDIGO ->
                    susto(mc, s.tipo(), s.entidad());
            case SustoPayload.APAGON -> {
                // Apagón, con zumbido y respiración encima
                Atmosfera.apagon = 120;
                Atmosfera.ui(ModSonidos.ZUMBIDO, 0.6f, 0.7f);
                Atmosfera.ui(ModSonidos.RESPIRACION, 0.8f, 0.6f);
            }
            case SustoPayload.SACUDIDA -> Atmosfera.sacudir(0.8f);
            case SustoPayload.SUSURRO_TEXTO -> {
                // An empty text still plays the sound, but frente() draws nothing for it.
                susurro = s.texto();
                susurroTicks = DURACION_SUSURRO;
                Atmosfera.ui(ModSonidos.SUSURRO, 0.85f, 0.9f);
            }
            case SustoPayload.LINTERNA_FALLA -> LinternaCliente.fallar();
            default -> {
            }
        }
    }

    /**
     * Restarts the scare at full length even if one is already running. The type is clamped, so a
     * type of 7 shows the last face (index 2). The creature scream is chosen from the clamped
     * value, so it always matches the face.
     */
    public static void susto(Minecraft mc, int tipo, int entidad) {
        sustoTipo = Mth.clamp(tipo, 0, CARAS.length - 1);
        sustoTicks = DURACION_SUSTO;
        // En modo demo (-Dtalratix.demo) se le avisa al Demo
        if (TalratixClient.DEMO) Demo.alSusto();
        sangre = 1.0f;
        Atmosfera.sacudir(1.6f);
        Atmosfera.ui(ModSonidos.SUSTO_CHILLIDO, 1.0f, 1.0f);
        Atmosfera.ui(ModSonidos.SUSTO_GOLPE, 1.0f, 1.0f);
        // Y el grito propio de cada criatura
        Atmosfera.ui(switch (sustoTipo) {
            case SustoPayload.CARA_REPTANTE -> ModSonidos.REPTANTE_GRITO;
            case SustoPayload.CARA_WENDIGO -> ModSonidos.SUSTO_RUGIDO;
            default -> ModSonidos.PALIDO_GRITO;
        }, 1.0f, 1.0f);

        // La cámara gira hacia los ojos de la criatura
        if (entidad >= 0 && mc.level != null && mc.player != null) {
            // A negative id means there is no creature to face. If the entity is not loaded on the
            // client, the camera stays where it is.
            var e = mc.level.getEntity(entidad);
            if (e != null) {
                mc.player.lookAt(EntityAnchorArgument.Anchor.EYES, e.getEyePosition());
            }
        }
    }

    /**
     * Runs once per client tick. Blood fades by 0.01 per tick, so a full stain (1.0) is gone after
     * 100 ticks, and herido(0.6) after 60.
     */
    public static void tick() {
        if (sustoTicks > 0) sustoTicks--;
        if (susurroTicks > 0) susurroTicks--;
        sangre = Math.max(0f, sangre - 0.01f);
    }

    /** Te hirieron: la sangre sube al menos hasta {@code cuanto}. */
    public static void herido(float cuanto) {
        // A weaker hit never lowers a stronger stain that is already showing.
        sangre = Math.max(sangre, cuanto);
    }

    public static boolean sustoActivo() {
        return sustoTicks > 0;
    }

    /* ------------------------------------------------------- FONDO */

    public static void fondo(GuiGraphicsExtractor g, DeltaTracker dt) {
        // The order is the layering: the flashlight darkening goes first, then the vignette, the
        // static, and the blood on top.
        int w = g.guiWidth();
        int h = g.guiHeight();
        // La linterna se dibuja antes que la viñeta
        if (LinternaCliente.prendida) linterna(g, w, h, dt);
        // For example, oscuridad 0.2, miedo 0.5 and pulso 1 give 0.2 + 0.275 + 0.06 = 0.535. The
        // pulse only adds anything when there is fear.
        float vineta = Mth.clamp(Atmosfera.oscuridad
                        + Atmosfera.miedo * 0.55f
                        + Atmosfera.pulso * 0.12f * Atmosfera.miedo,
                0f, 1f);
        if (vineta > 0.01f) {
            // Los bordes y, cuando la cosa anda fea, el resto de la pantalla se hunde.
            g.blit(RenderPipelines.GUI_TEXTURED, VINETA, 0, 0, 0f, 0f, w, h, 256, 256, 256, 256, alfa(vineta));
            // Above 0.6 a second vignette pass is stacked on the first. At vineta 1 the second
            // pass has alpha 0.8.
            if (vineta > 0.6f) {
                g.blit(RenderPipelines.GUI_TEXTURED, VINETA, 0, 0, 0f, 0f, w, h, 256, 256, 256, 256,
                        alfa((vineta - 0.6f) * 2f));
            }
        }

        float est = Atmosfera.estatica;
        if (est > 0.02f) {
            // The base alpha is est × 0.16. Each frame there is a 6% × est chance of a 0.30 burst,
            // and the total is capped at 0.50. At est 1 the alpha is 0.16 or 0.46.
            float a = Mth.clamp(est * 0.16f + (RANDOM.nextFloat() < 0.06f * est ? 0.30f : 0f), 0f, 0.50f);
            estatica(g, w, h, a);
            // Barras oscuras atravesando la pantalla, como una cinta gastada
            int barras = (int) (est * 5f);
            // The bar count is est × 5, truncated, so est 0.5 gives 2 bars. Each bar is 1 to 3
            // pixels tall and lands on a random row every frame.
            for (int i = 0; i < barras; i++) {
                int y = RANDOM.nextInt(h);
                g.fill(0, y, w, y + 1 + RANDOM.nextInt(3), argb(a * 0.5f, 10, 10, 12));
            }
        }

        if (sangre > 0.01f) {
            // The alpha is sangre × 1.2 capped at 0.85, so the stain is already at full strength
            // from about sangre 0.71.
            g.blit(RenderPipelines.GUI_TEXTURED, SANG, 0, 0, 0f, 0f, w, h, 256, 256, 256, 256,
                    alfa(Math.min(0.85f, sangre * 1.2f)));
        }
    }

    /* -------------------------------------------------------- FRENTE */

    public static void frente(GuiGraphicsExtractor g, DeltaTracker dt) {
        Minecraft mc = Minecraft.getInstance();
        int w = g.guiWidth();
        int h = g.guiHeight();

        // EL SUSURRO: una palabra en rojo sangre, clavada un instante.
        if (susurroTicks > 0 && !susurro.isEmpty()) {
            // t runs from 0 to 1 over the whisper. The text fades in over the first 20%, holds,
            // and fades out over the last 30%. At 56 of 70 ticks left, t is 0.2 and a is 1.
            float t = 1f - susurroTicks / (float) DURACION_SUSURRO;
            float a = t < 0.2f ? t / 0.2f : (t > 0.7f ? (1f - t) / 0.3f : 1f);
            a *= 0.75f + RANDOM.nextFloat() * 0.25f;  // tembleque de pantalla rota
            if (a > 0.05f) {
                var pose = g.pose();
                // The push/pop pair keeps the translate and scale from leaking into later HUD
                // drawing.
                pose.pushMatrix();
                pose.translate(w / 2f + (RANDOM.nextFloat() - 0.5f) * 1.5f,
                        h * 0.42f + (RANDOM.nextFloat() - 0.5f) * 1.5f);
                // The text is drawn at (0,0) after the translate, so it is centred on the jittered
                // point at double size.
                pose.scale(2.0f, 2.0f);
                g.centeredText(mc.font, susurro, 0, 0, argb(a, 150, 12, 12));
                pose.popMatrix();
            }
        }

        // EL SUSTO: la cara a pantalla completa; arranca grande y crece, vibra, con
        // destellos rojos y estática, y al final se funde a negro.
        if (sustoTicks > 0 && sustoTipo >= 0) {
            // transcurrido runs from 0 to 22. Ticks 0 to 14 show the face and ticks 15 to 22 fade
            // out. Zoom goes from 1.05 up to 1.54, and the fade reaches 0.125 alpha on the last
            // tick. sustoTipo stays at -1 until the first scare.
            int transcurrido = DURACION_SUSTO - sustoTicks;
            int cara = 15;  // ticks con la cara; el resto es el fundido a negro
            if (transcurrido < cara) {
                // The opaque black fill hides the world around the face.
                g.fill(0, 0, w, h, 0xFF000000);
                float zoom = 1.05f + transcurrido * 0.035f;  // viene hacia vos
                // The side comes from the height, so the face is square and always taller than the
                // screen. nextInt(17) - 8 shakes it by -8 to +8 pixels.
                int lado = (int) (h * zoom);
                int x = (w - lado) / 2 + RANDOM.nextInt(17) - 8;
                int y = (h - lado) / 2 + RANDOM.nextInt(17) - 8;
                g.blit(RenderPipelines.GUI_TEXTURED, CARAS[sustoTipo], x, y, 0f, 0f, lado, lado, 256, 256, 256, 256, -1);
                // Destello rojo al entrar y de a ratos, y ráfagas de grano
                if (transcurrido < 3 || RANDOM.nextFloat() < 0.15f) {
                    g.fill(0, 0, w, h, 0x66B00000);
                }
                if (RANDOM.nextFloat() < 0.35f) {
                    estatica(g, w, h, 0.35f);
                }
            } else {
                float a = 1f - (transcurrido - cara) / (float) (DURACION_SUSTO - cara);
                g.fill(0, 0, w, h, argb(Mth.clamp(a, 0f, 1f), 0, 0, 0));
            }
        }
    }

    /* ------------------------------------------------- LINTERNA */

    /**
     * Oscurece todo lo que queda fuera del círculo de la linterna y dibuja el haz,
     * corrido según el balanceo que calcula {@link LinternaCliente}.
     */
    private static void linterna(GuiGraphicsExtractor g, int w, int h, DeltaTracker dt) {
        Minecraft mc = Minecraft.getInstance();
        LinternaCliente.actualizarBalanceo(mc, dt.getGameTimeDeltaPartialTick(false));

        float brillo = LinternaCliente.brillo;
        // Cuánto oscurecer afuera del haz, según la oscuridad ambiente
        float oscuro = Mth.clamp(Atmosfera.oscuridad / 0.45f, 0f, 1f);

        // La máscara es más grande que la pantalla para que el balanceo no deje bordes
        int lado = (int) (Math.max(w, h) * 1.35f);
        // 70 degrees span the screen width. A deviation of 10 degrees on a 700-pixel-wide screen
        // moves the beam 100 pixels.
        float pxPorGrado = w / 70.0f;  // +-35 ° de campo de visión
        int cx = (int) (w / 2f + LinternaCliente.desvioX * pxPorGrado);
        int cy = (int) (h / 2f + LinternaCliente.desvioY * pxPorGrado);
        // x0 and y0 are the top-left corner of the mask square centred on the beam.
        int x0 = cx - lado / 2;
        int y0 = cy - lado / 2;

        if (oscuro > 0.01f) {
            // Todo afuera del haz se oscurece: los rectángulos que la máscara no cubre, y la máscara
            float a = 0.93f * oscuro;
            int negro = argb(a, 0, 0, 0);
            if (x0 > 0) g.fill(0, 0, x0, h, negro);
            if (x0 + lado < w) g.fill(x0 + lado, 0, w, h, negro);
            if (y0 > 0) g.fill(0, 0, w, y0, negro);
            if (y0 + lado < h) g.fill(0, y0 + lado, w, h, negro);
            // The mask uses the same alpha as the fills, so its dark edge blends into them.
            g.blit(RenderPipelines.GUI_TEXTURED, MASK, x0, y0, 0f, 0f, lado, lado, 512, 512, 512, 512, alfa(a));
            // Con poco brillo (falla o titileo) baja la luz de toda la pantalla
            if (brillo < 0.98f) {
                // At brillo 0 and oscuro 1 this adds a 0.9-alpha black layer over everything.
                g.fill(0, 0, w, h, argb((1f - brillo) * 0.9f * oscuro, 0, 0, 0));
            }
        }
        // El haz, tenue y cálido
        g.blit(RenderPipelines.GUI_TEXTURED, HAZ, x0, y0, 0f, 0f, lado, lado, 512, 512, 512, 512,
                argb(0.30f * brillo, 255, 238, 205));
    }

    /** Estática a pantalla completa, en mosaicos de 256 con un recorte al azar de la textura */
    static void estatica(GuiGraphicsExtractor g, int w, int h, float a) {
        // Tiles are 256 wide, cut from a 512 texture. With u and v between 0 and 255, the cut
        // always stays inside the texture. The last row and column of tiles may run past the
        // screen edge.
        int color = argb(a, 200, 200, 205);
        for (int y = 0; y < h; y += 256) {
            for (int x = 0; x < w; x += 256) {
                int u = RANDOM.nextInt(256);
                int v = RANDOM.nextInt(256);
                g.blit(RenderPipelines.GUI_TEXTURED, ESTATICA, x, y, u, v, 256, 256, 512, 512, color);
            }
        }
    }

    /** Una franja horizontal de estática, de alto {@code alto}, corrida al azar */
    static void estaticaFranja(GuiGraphicsExtractor g, int w, int y, int alto, float a) {
        int color = argb(a, 220, 220, 230);
        int corrimiento = RANDOM.nextInt(24) - 12;  // un osciloscopio pobre, bailando
        // Starting at -16 with a shift of -12 to +11 keeps the left edge covered.
        for (int x = -16; x < w; x += 256) {
            g.blit(RenderPipelines.GUI_TEXTURED, ESTATICA, x + corrimiento, y,
                    RANDOM.nextInt(256), RANDOM.nextInt(400), 256, alto, 512, 512, color);
        }
    }


    private static int alfa(float a) {
        return argb(a, 255, 255, 255);
    }

    private static int argb(float a, int r, int g, int b) {
        // Alpha is clamped to 0 to 255. r, g and b are OR-ed in as they are, so callers pass
        // values from 0 to 255.
        int ai = Mth.clamp((int) (a * 255f), 0, 255);
        return (ai << 24) | (r << 16) | (g << 8) | b;
    }
}

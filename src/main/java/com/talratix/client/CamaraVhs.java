package com.talratix.client;

import com.talratix.Talratix;

import java.time.LocalDate;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;

import org.joml.Matrix3x2fStack;

/**
 * Visor de cámara VHS: REC parpadeando, batería, hora y fecha, contador de cinta,
 * estática y franjas. Todo con texturas y fills.
 *
 * Solo se ve con un pack de recursos activo cuyo id tenga "talratix" y "vhs".
 * La hora sale del tiempo del mundo y la fecha cuenta días desde el primer día.
 */
public final class CamaraVhs {

    private CamaraVhs() {}

    private static final Identifier LINEAS =
            Talratix.id("textures/vhs/lineas.png");
    private static final RandomSource RANDOM =
            RandomSource.create();

    private static final String[] MESES = {"JAN.", "FEB.", "MAR.", "APR.", "MAY", "JUN.",
            "JUL.", "AUG.", "SEP.", "OCT.", "NOV.", "DEC."};
    // Día 0 del juego = 31 de octubre de 1996.
    private static final LocalDate PRIMER_DIA =
            LocalDate.of(1996, 10, 31);

    private static boolean activa;
    private static int revisar; // la lista de packs se mira cada 40 ticks, no por frame
    private static long inicioCinta = -1;
    private static float franjaY = -1;
    private static int proximaFranja = 200;

    public static void tick(Minecraft mc) {
        // revisar starts at 0, so the first tick checks at once. activa is cleared first, so
        // removing the pack turns the view off within 40 ticks.
        if (--revisar <= 0) {
            revisar = 40;
            activa = false;
            for (String id : mc.getResourcePackRepository().getSelectedIds()) {
                if (id.contains("talratix") && id.contains("vhs")) activa = true;
            }
        }
        if (mc.level == null) { inicioCinta = -1; return; }
        // This is a wall-clock start, reset on leaving the world, so the tape counter restarts
        // each session and keeps running while paused.
        if (inicioCinta < 0) inicioCinta = System.currentTimeMillis();

        // Franja estática viajando: aparece cada tanto, más seguido con miedo.
        if (franjaY < 0 && --proximaFranja <= 0) {
            franjaY = 0;
            // The wait is 160 to 559 ticks, shortened by fear: at full fear 32 to 111. The
            // countdown runs only while no stripe is crossing.
            proximaFranja = (int)((160 + RANDOM.nextInt(400))
                    * (1.0f - Atmosfera.miedo * 0.8f));
        }
    }

    public static void dibujar(GuiGraphicsExtractor g,
                               DeltaTracker dt) {
        Minecraft mc = Minecraft.getInstance();
        if (!activa || mc.level == null || mc.player == null) return;
        int w = g.guiWidth(), h = g.guiHeight();

        // Velo oscuro y líneas de escaneo en mosaico
        g.fill(0, 0, w, h, 0x0E1A2440);
        // Tiles are 256 px, and the edge tiles run past the screen.
        for (int y = 0; y < h; y += 256)
            for (int x = 0; x < w; x += 256)
                g.blit(RenderPipelines.GUI_TEXTURED,
                        LINEAS, x, y, 0f, 0f, 256, 256, 256, 256, 0xFFFFFFFF);

        // Grano de estática encima
        HudTerror.estatica(g, w, h, 0.05f + Atmosfera.miedo * 0.05f);

        // Franja de interferencia cruzando
        if (franjaY >= 0) {
            // The stripe advances per drawn frame, taking 45 to 83 frames to cross.
            franjaY += 0.012f + RANDOM.nextFloat() * 0.01f;
            int alto = Math.max(6, h / 14);
            // This maps 0..1 to -alto..h, so the stripe enters above the screen and leaves below.
            int y = (int)(franjaY * (h + alto)) - alto;
            HudTerror.estaticaFranja(g, w, y, alto, 0.55f);
            g.fill(0, y + alto / 2, w, y + alto / 2 + 1, 0x55FFFFFF);
            // Going back to -1 rearms the countdown in tick.
            if (franjaY > 1.0f) franjaY = -1;
        }

        Font f = mc.font;
        int m = Math.max(8, w / 40);

        // Escala que crece con la resolución y temblores chicos y raros del texto.
        float escala = Math.max(1.0f, Math.min(2.0f, w / 320.0f));
        long ahoraMs = System.currentTimeMillis();
        // About 3% of frames shift the text one pixel left or right.
        int tiemblaX = RANDOM.nextFloat() < 0.03f ? RANDOM.nextInt(3) - 1 : 0;

        // Esquinas de visor
        int largo = w / 14;
        int c = 0xB0FFFFFF;
        esquina(g, m, m, largo, 1, 1, c);
        esquina(g, w - m, m, largo, -1, 1, c);
        esquina(g, m, h - m, largo, 1, -1, c);
        esquina(g, w - m, h - m, largo, -1, -1, c);

        // REC rojo parpadeando + batería del visor (baja con la carga de la linterna)
        boolean prendido = (ahoraMs / 600) % 2 == 0;
        texto(g, f, (prendido ? "§c●§f" : "  ") + " REC", m + 6 + tiemblaX, m + 6, escala);
        int bx = (int)(w - m - 6 - 26.0f * escala), by = m + 6;
        int bw = (int)(22.0f * escala), bh = (int)(9.0f * escala);
        boolean bajaBateria = LinternaCliente.prendida
                && LinternaCliente.brillo < 0.7f;
        // With a low battery the whole icon blinks with REC and shows one bar instead of three.
        if (!bajaBateria || prendido) {
            g.outline(bx, by, bw, bh, 0xE0FFFFFF);
            g.fill(bx + bw, by + bh / 3, bx + bw + (int)(2.0f * escala), by + bh - bh / 3, 0xE0FFFFFF);
            int barras = bajaBateria ? 1 : 3;
            // At scale 1 bw is 22, so each bar is 6 px wide.
            int anchoBarra = (bw - 4) / 3;
            for (int i = 0; i < barras; i++)
                g.fill(bx + 2 + i * anchoBarra, by + 2,
                        bx + 2 + i * anchoBarra + anchoBarra - 1, by + bh - 2, 0xE0FFFFFF);
        }

        // Timestamps (bottom-left): hora del juego + fecha (día 0 = 31 oct 1996)
        long tiempo = mc.level.getOverworldClockTime();
        long dia = tiempo / 24000;
        int t = (int) (tiempo % 24000);
        // Tick 0 reads as 6:00. Example: t = 18000 gives hour 0, shown as 12 AM; t % 1000 = 500
        // gives minute 30.
        int hora24 = (t / 1000 + 6) % 24;
        int minuto = (t % 1000) * 60 / 1000;
        String ampm = hora24 < 12 ? "AM" : "PM";
        int hora12 = hora24 % 12 == 0 ? 12 : hora24 % 12;
        LocalDate fecha = PRIMER_DIA.plusDays(dia);

        int lineaAlto = (int)(11.0f * escala);
        texto(g, f, String.format("%s %d:%02d", ampm, hora12, minuto),
                m + 6 + tiemblaX, h - m - 6 - lineaAlto * 2, escala);
        // getMonthValue is 1 to 12, hence the minus one.
        texto(g, f, String.format("%s %d %d", MESES[fecha.getMonthValue() - 1],
                fecha.getDayOfMonth(), fecha.getYear()),
                m + 6 + tiemblaX, h - m - 6 - lineaAlto, escala);

        // Contador (bottom-right): tiempo grabando, corre de verdad
        long seg = (ahoraMs - inicioCinta) / 1000;
        // Hours are not wrapped.
        String contador = String.format("SP %d:%02d:%02d", seg / 3600, (seg / 60) % 60, seg % 60);
        // The counter is right-aligned using the scaled text width.
        texto(g, f, contador, (int)(w - m - 6 - f.width(contador) * escala) + tiemblaX,
                h - m - 6 - lineaAlto, escala);
    }

    private static void texto(GuiGraphicsExtractor g, Font f,
                              String s, int x, int y, float escala) {
        Matrix3x2fStack pose = g.pose();
        // Push and pop keep the scale and shift from leaking into later drawing.
        pose.pushMatrix();
        pose.translate(x, y);
        pose.scale(escala, escala);
        g.text(f, s, 0, 0, 0xF0FFFFFF, true);
        pose.popMatrix();
    }

    private static void esquina(GuiGraphicsExtractor g,
                                int x, int y, int largo, int dx, int dy, int color) {
        int grosor = 2;
        int x2 = x + dx * largo, y2 = y + dy * largo;
        // dx and dy, each 1 or -1, point the L inward, and min and max order the corners for
        // either sign. Each arm is largo long and 2 px thick.
        g.fill(Math.min(x, x2), Math.min(y, y + dy * grosor),
                Math.max(x, x2), Math.max(y, y + dy * grosor), color);
        g.fill(Math.min(x, x + dx * grosor), Math.min(y, y2),
                Math.max(x, x + dx * grosor), Math.max(y, y2), color);
    }

    /** Si el visor de cámara está activo. */
    public static boolean activa() {
        return activa;
    }

    /** Interpolación lineal entre a y b. */
    static float mezcla(float a, float b, float t) {
        return Mth.lerp(t, a, b);
    }
}

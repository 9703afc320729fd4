/*
 * Checks the VHS overlay by comparing rendered frames against a reference drawn with the same
 * font. The helper muestra renders up to 20 frames. For horizontal offsets -1, 0 and 1 it paints a
 * reference filled with the frame's colour at (400, 300), draws the text at scale 2 with shadow,
 * and compares the text's box pixel by pixel. The test then sets the world time and the private
 * tape start and looks for the expected clock, date and counter.
 */
package com.talratix.client;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;

import com.talratix.Partida;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import org.junit.jupiter.api.Test;

class CamaraVhsTest {

    /** Si el cuadro muestra el texto en (x, y) a escala 2 (con varios cuadros, por el tembleque). */
    private static boolean muestra(String texto, int x, int y) {
        Minecraft mc = Minecraft.getInstance();
        for (int intento = 0; intento < 20; intento++) {
            mc.renderFrame();
            BufferedImage cuadro = mc.lastFrame();
            for (int dx = -1; dx <= 1; dx++) {
                // The reference is filled with a colour sampled from the frame, so the background
                // pixels around the glyphs match as well as the glyphs.
                BufferedImage ref = new BufferedImage(854, 480, BufferedImage.TYPE_INT_ARGB);
                Graphics2D g2 = ref.createGraphics();
                g2.setColor(new Color(cuadro.getRGB(400, 300), true));
                g2.fillRect(0, 0, 854, 480);
                GuiGraphicsExtractor g = new GuiGraphicsExtractor(g2, 854, 480);
                g.pose().translate(x + dx, y).scale(2f, 2f);
                g.text(mc.font, texto, 0, 0, 0xF0FFFFFF, true);
                boolean igual = true;
                // The box starts one pixel left of x and spans the doubled text width plus three
                // pixels and 22 rows, so shadow pixels are compared too.
                for (int i = x - 1; i < x + mc.font.width(texto) * 2 + 3 && igual; i++)
                    for (int j = y; j < y + 22 && igual; j++)
                        igual = cuadro.getRGB(i, j) == ref.getRGB(i, j);
                if (igual) return true;
            }
        }
        return false;
    }

    @Test
    void relojFechaYContador() throws Exception {
        // The 71 ticks let earlier scares and whispers end before frames are compared.
        Partida.escribir("/tp @s 6000 64 0 0 0", 71); // fin de sustos y susurros
        assertTrue(Minecraft.getInstance().getResourcePackRepository().getSelectedIds().contains("talratix:vhs"));
        // {tiempo del mundo, hora, fecha}: el tick 0 son las 6 de la mañana del 31 de octubre de 1996
        for (String[] c : new String[][]{{"0", "AM 6:00", "OCT. 31 1996"}, {"42500", "AM 12:30", "NOV. 1 1996"},
                {"1494000", "PM 12:00", "JAN. 1 1997"}}) {
            Partida.escribir("/time set " + c[0], 1);
            assertTrue(muestra(c[1], 27, 409), c[1]);
            assertTrue(muestra(c[2], 27, 431), c[2]);
        }
        // la cinta corre con el reloj de verdad
        Field inicio = CamaraVhs.class.getDeclaredField("inicioCinta");
        inicio.setAccessible(true);
        // Worked number: a tape started 5300 ms ago must show 0:00:05, so the counter drops
        // fractions of a second.
        inicio.set(null, System.currentTimeMillis() - 5300);
        String sp = "SP 0:00:05";
        // The counter is right-aligned: its left edge is 827 minus its width at scale 2.
        assertTrue(muestra(sp, 827 - Minecraft.getInstance().font.width(sp) * 2, 431));
    }
}

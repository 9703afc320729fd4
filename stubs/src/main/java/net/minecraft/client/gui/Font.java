// Stand-in for the host (Minecraft): text metrics and drawing with a small AWT monospaced font.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class Font {
    /** The 16 colours of the § formatting codes 0-9 and a-f. */
    private static final int[] CODE_COLORS = {0x000000, 0x0000AA, 0x00AA00, 0x00AAAA, 0xAA0000, 0xAA00AA,
            0xFFAA00, 0xAAAAAA, 0x555555, 0x5555FF, 0x55FF55, 0x55FFFF, 0xFF5555, 0xFF55FF, 0xFFFF55, 0xFFFFFF};
    public final int lineHeight = 9;
    private final java.awt.Font awtFont = new java.awt.Font(java.awt.Font.MONOSPACED, java.awt.Font.PLAIN, 8);
    private final FontMetrics metrics;

    public Font() {
        Graphics2D g = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB).createGraphics();
        metrics = g.getFontMetrics(awtFont);
        g.dispose();
    }

    /** Width in GUI pixels, without the § formatting codes. */
    public int width(String s) {
        return metrics.stringWidth(s.replaceAll("§.", ""));
    }

    /** Draws s with its top-left at (x, y); §0-§f change the colour, §r resets it. */
    void draw(Graphics2D g, String s, int x, int y, int argb, boolean shadow) {
        g.setFont(awtFont);
        int color = argb;
        int baseline = y + metrics.getAscent();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '§' && i + 1 < s.length()) {
                int code = Character.digit(s.charAt(++i), 16);
                color = code >= 0 ? (argb & 0xFF000000) | CODE_COLORS[code] : argb;
                continue;
            }
            String glyph = String.valueOf(c);
            if (shadow) {
                // The shadow is the colour at a quarter brightness, one pixel down and right.
                g.setColor(new Color((color & 0xFF000000) | (color & 0xFCFCFC) >> 2, true));
                g.drawString(glyph, x + 1, baseline + 1);
            }
            g.setColor(new Color(color, true));
            g.drawString(glyph, x, baseline);
            x += metrics.stringWidth(glyph);
        }
    }
}

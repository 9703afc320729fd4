// Stand-in for the host (Minecraft): GUI drawing into the frame image, through the pose matrix.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferInt;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.Identifier;

import org.joml.Matrix3x2f;
import org.joml.Matrix3x2fStack;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GuiGraphicsExtractor {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    /** Loaded textures; empty for a missing one, so it is logged once. */
    private static final Map<Identifier, Optional<BufferedImage>> TEXTURES = new HashMap<>();

    private final Graphics2D g;
    private final int width;
    private final int height;
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public GuiGraphicsExtractor(Graphics2D g, int width, int height) {
        this.g = g;
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public Matrix3x2fStack pose() {
        return pose;
    }

    private Graphics2D transformed() {
        Matrix3x2f m = pose;
        g.setTransform(new AffineTransform(m.m00, m.m01, m.m10, m.m11, m.m20, m.m21));
        return g;
    }

    public void fill(int x1, int y1, int x2, int y2, int argb) {
        transformed().setColor(new Color(argb, true));
        g.fillRect(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2 - x1), Math.abs(y2 - y1));
    }

    public void outline(int x, int y, int w, int h, int argb) {
        fill(x, y, x + w, y + 1, argb);
        fill(x, y + h - 1, x + w, y + h, argb);
        fill(x, y + 1, x + 1, y + h - 1, argb);
        fill(x + w - 1, y + 1, x + w, y + h - 1, argb);
    }

    public void text(Font font, String s, int x, int y, int argb, boolean shadow) {
        font.draw(transformed(), s, x, y, argb, shadow);
    }

    public void centeredText(Font font, String s, int x, int y, int argb) {
        text(font, s, x - font.width(s) / 2, y, argb, true);
    }

    /**
     * The pipeline argument is ignored here: every draw goes through Graphics2D with its default
     * alpha blending, while Minecraft draws with the pipeline's shader and blend state.
     */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v,
                     int w, int h, int texWidth, int texHeight, int argb) {
        blit(pipeline, texture, x, y, u, v, w, h, w, h, texWidth, texHeight, argb);
    }

    /** Draws the region (u, v, uWidth, vHeight) of a texWidth × texHeight texture into (x, y, w, h), tinted by argb. */
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int w, int h,
                     int uWidth, int vHeight, int texWidth, int texHeight, int argb) {
        BufferedImage img = texture(texture);
        // Here a texture that cannot be found or read draws nothing, whereas Minecraft draws its
        // magenta-and-black missing texture in its place.
        if (img == null) return;
        float sx = img.getWidth() / (float) texWidth;
        float sy = img.getHeight() / (float) texHeight;
        int u1 = Math.max(0, Math.round(u * sx));
        int v1 = Math.max(0, Math.round(v * sy));
        int u2 = Math.min(img.getWidth(), Math.round((u + uWidth) * sx));
        int v2 = Math.min(img.getHeight(), Math.round((v + vHeight) * sy));
        if (u2 <= u1 || v2 <= v1) return;
        BufferedImage region = img.getSubimage(u1, v1, u2 - u1, v2 - v1);
        if (argb != -1) {
            // Tint: each channel times the colour's, on the int pixels (RescaleOp on a sub-image went pixel by pixel: half a frame).
            region = new BufferedImage(u2 - u1, v2 - v1, BufferedImage.TYPE_INT_ARGB);
            int[] from = ((DataBufferInt) img.getRaster().getDataBuffer()).getData();
            int[] to = ((DataBufferInt) region.getRaster().getDataBuffer()).getData();
            for (int i = 0, row = v1; row < v2; row++)
                for (int col = u1; col < u2; col++, i++) {
                    int c = from[row * img.getWidth() + col];
                    to[i] = (c >>> 24) * (argb >>> 24) / 255 << 24 | (c >> 16 & 255) * (argb >> 16 & 255) / 255 << 16
                            | (c >> 8 & 255) * (argb >> 8 & 255) / 255 << 8 | (c & 255) * (argb & 255) / 255;
                }
        }
        // Clipping the region at the texture edge shrinks the destination in proportion.
        float dx = w / (uWidth * sx);
        float dy = h / (vHeight * sy);
        int x1 = x + Math.round((u1 - u * sx) * dx);
        int y1 = y + Math.round((v1 - v * sy) * dy);
        transformed().drawImage(region, x1, y1, Math.round((u2 - u1) * dx), Math.round((v2 - v1) * dy), null);
    }

    /** A texture from assets/<ns>/<path> (through the selected packs), as ARGB; null when missing. */
    private static BufferedImage texture(Identifier id) {
        // Textures are read once through the resource pack repository and kept for the rest of the
        // run; Minecraft instead reloads them through its texture manager whenever resources are
        // reloaded.
        return TEXTURES.computeIfAbsent(id, key -> {
            String path = "assets/" + key.getNamespace() + "/" + key.getPath();
            URL url = Minecraft.getInstance().getResourcePackRepository().findResource(path);
            if (url != null) {
                try (InputStream in = url.openStream()) {
                    BufferedImage read = ImageIO.read(in);
                    BufferedImage argb = new BufferedImage(read.getWidth(), read.getHeight(), BufferedImage.TYPE_INT_ARGB);
                    argb.createGraphics().drawImage(read, 0, 0, null);
                    return Optional.of(argb);
                } catch (IOException | RuntimeException e) {
                    LOGGER.warn("Failed to load texture {}", key, e);
                    return Optional.empty();
                }
            }
            LOGGER.warn("Missing texture {} ({} is not on the class path)", key, path);
            return Optional.empty();
        }).orElse(null);
    }
}

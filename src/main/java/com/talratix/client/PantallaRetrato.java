package com.talratix.client;

import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.inventory.InventoryScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;

/**
 * Retrato: una fila de criaturas sobre fondo magenta, que siguen con la mirada
 * un punto fijo de la pantalla.
 */
public class PantallaRetrato extends Screen {
    private final List<LivingEntity> criaturas;

    public PantallaRetrato(List<LivingEntity> criaturas) {
        super(Component.literal("Retrato"));
        this.criaturas = criaturas;
    }

    // No pausa el juego
    @Override
    public boolean isPauseScreen() {
        return false;
    }

    @Override
    public void extractBackground(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        // Sin fondo: lo tapa el magenta del retrato.
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor g, int mouseX, int mouseY, float partialTick) {
        g.fill(0, 0, this.width, this.height, 0xffff00ff);
        int n = this.criaturas.size();
        // This expects at least one creature. The width is split into equal columns, and the
        // leftover pixels at the right edge stay magenta.
        int ancho = this.width / n;
        // Each creature is drawn at a quarter of the screen height.
        int escala = (int) (this.height * 0.25f);
        for (int i = 0; i < n; i++) {
            int x1 = i * ancho;
            int x2 = x1 + ancho;
            // The gaze point sits three quarters of the way across each column.
            int cx = (x1 + x2) / 2;
            // La primera criatura mira más alto que las demás
            float mirarY = i == 0 ? 0.2f : 0.5f;
            // Punto de mirada corrido a la derecha del centro de cada columna
            InventoryScreen.extractEntityInInventoryFollowsMouse(g,
                    x1, 0, x2, this.height, escala, 0.0625f,
                    cx + ancho * 0.25f, this.height * mirarY, this.criaturas.get(i));
        }
    }
}

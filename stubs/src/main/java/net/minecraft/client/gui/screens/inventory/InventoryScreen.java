// Stand-in for the host (Minecraft): the inventory screen's entity portrait, drawn as a plain silhouette box.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;

public final class InventoryScreen {
    private InventoryScreen() {
    }

    /**
     * Draws the entity's bounding box at scale pixels a block, centred in (x1, y1)-(x2, y2) and raised by yOffset
     * blocks, clipped to that rectangle (no model; the mouse point is not used).
     */
    public static void extractEntityInInventoryFollowsMouse(GuiGraphicsExtractor g, int x1, int y1, int x2, int y2,
            int scale, float yOffset, float mouseX, float mouseY, LivingEntity entity) {
        AABB box = entity.getBoundingBox();
        int w = (int) ((box.maxX - box.minX) * scale);
        int h = (int) ((box.maxY - box.minY) * scale);
        int cx = (x1 + x2) / 2;
        int top = (y1 + y2 - h) / 2 - (int) (yOffset * scale);
        g.fill(Math.max(x1, cx - w / 2), Math.max(y1, top), Math.min(x2, cx + w / 2), Math.min(y2, top + h), 0xFF1A1A1A);
    }
}

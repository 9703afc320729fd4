// Stand-in for the host (Fabric API): the ordered list of HUD elements.
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.resources.Identifier;

public final class HudElementRegistry {
    private record Entry(Identifier id, HudElement element) {
    }

    /** Vanilla layers are anchors with nothing to draw in the stand-in. */
    private static final List<Entry> ORDER = new ArrayList<>(List.of(
            new Entry(VanillaHudElements.MISC_OVERLAYS, null)));

    private HudElementRegistry() {
    }

    public static void addLast(Identifier id, HudElement element) {
        check(id);
        ORDER.add(new Entry(id, element));
    }

    public static void attachElementAfter(Identifier anchor, Identifier id, HudElement element) {
        check(id);
        int i = indexOf(anchor);
        if (i < 0) throw new IllegalArgumentException("Unknown HUD element: " + anchor);
        ORDER.add(i + 1, new Entry(id, element));
    }

    /** Draws every element in order (called by Gui each frame). */
    public static void extractAll(GuiGraphicsExtractor graphics, DeltaTracker deltaTracker) {
        for (Entry e : List.copyOf(ORDER)) {
            if (e.element() != null) e.element().extractRenderState(graphics, deltaTracker);
        }
    }

    /** The element ids in drawing order. */
    public static List<Identifier> ids() {
        return ORDER.stream().map(Entry::id).toList();
    }

    private static void check(Identifier id) {
        if (indexOf(id) >= 0) throw new IllegalArgumentException("Duplicate HUD element: " + id);
    }

    private static int indexOf(Identifier id) {
        for (int i = 0; i < ORDER.size(); i++) {
            if (ORDER.get(i).id().equals(id)) return i;
        }
        return -1;
    }
}

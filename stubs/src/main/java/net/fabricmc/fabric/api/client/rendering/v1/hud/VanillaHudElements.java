// Stand-in for the host (Fabric API): ids of the vanilla HUD layers (anchors only).
package net.fabricmc.fabric.api.client.rendering.v1.hud;

import net.minecraft.resources.Identifier;

public final class VanillaHudElements {
    public static final Identifier MISC_OVERLAYS = Identifier.withDefaultNamespace("misc_overlays");

    private VanillaHudElements() {
    }
}

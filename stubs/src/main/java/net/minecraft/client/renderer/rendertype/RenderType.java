// Stand-in for the host (Minecraft): a render type, reduced to its name and texture (nothing is drawn).
package net.minecraft.client.renderer.rendertype;

import net.minecraft.resources.Identifier;

public record RenderType(String name, Identifier texture) {
}

// Stand-in for the host (Minecraft): a particle to send.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public interface ParticleOptions {
    Identifier id();
}

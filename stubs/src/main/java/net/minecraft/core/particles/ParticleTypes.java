// Stand-in for the host (Minecraft): the particle types in use.
package net.minecraft.core.particles;

import net.minecraft.resources.Identifier;

public final class ParticleTypes {
    public static final SimpleParticleType SMOKE = of("smoke");
    public static final SimpleParticleType LARGE_SMOKE = of("large_smoke");
    public static final SimpleParticleType SQUID_INK = of("squid_ink");

    private static SimpleParticleType of(String name) {
        return new SimpleParticleType(Identifier.withDefaultNamespace(name));
    }
}

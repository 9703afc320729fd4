// Stand-in for the host (Minecraft): initialises the built-in registries once.
package net.minecraft.server;

import java.util.List;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.EntityTypes;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;

public final class Bootstrap {
    private static boolean done;

    private Bootstrap() {
    }

    public static void bootStrap() {
        if (done) {
            return;
        }
        done = true;
        // Only loads these classes so their static fields register, rather than running
        // Minecraft's full bootstrap.
        for (Class<?> c : List.of(SoundEvents.class, Blocks.class, Items.class, MobEffects.class, EntityTypes.class,
                ParticleTypes.class)) {
            try {
                Class.forName(c.getName(), true, c.getClassLoader());
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}

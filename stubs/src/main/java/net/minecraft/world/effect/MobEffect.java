// Stand-in for the host (Minecraft): a status effect (its behaviour lives in LivingEntity).
package net.minecraft.world.effect;

public class MobEffect {
}

// Stand-in for the host (Minecraft): the feet/eyes anchor of an entity.
package net.minecraft.commands.arguments;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;

public class EntityAnchorArgument {
    public enum Anchor {
        FEET, EYES;

        public Vec3 apply(Entity e) {
            return this == EYES ? e.getEyePosition() : e.position();
        }
    }
}

// Stand-in for the host (Minecraft): walks a mob straight towards a point or an entity (no path finding).
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    protected final Mob mob;
    protected final Level level;
    private Vec3 goal;
    private Entity followed;
    private double speed;

    public PathNavigation(Mob mob, Level level) {
        this.mob = mob;
        this.level = level;
    }

    public boolean moveTo(double x, double y, double z, double speed) {
        goal = new Vec3(x, y, z);
        followed = null;
        this.speed = speed;
        // This always returns true here, where Minecraft returns false when no path to the point
        // can be found.
        return true;
    }

    public boolean moveTo(Entity entity, double speed) {
        moveTo(entity.getX(), entity.getY(), entity.getZ(), speed);
        followed = entity;
        return true;
    }

    public void stop() {
        goal = null;
        followed = null;
    }

    public boolean isDone() {
        return goal == null;
    }

    /** One step at speed × MOVEMENT_SPEED per tick, facing the way; physics does the stepping up. */
    public void tick() {
        if (goal == null) return;
        if (followed != null) goal = followed.isRemoved() ? null : followed.position();
        if (goal == null) return;
        double dx = goal.x - mob.getX(), dz = goal.z - mob.getZ(), d = Math.sqrt(dx * dx + dz * dz);
        if (reached(d, goal.y - mob.getY())) {
            stop();
            mob.setDeltaMovement(0, mob.getDeltaMovement().y, 0);
            return;
        }
        double v = speed * mob.getAttributeValue(Attributes.MOVEMENT_SPEED);
        mob.setYRot((float) Math.toDegrees(Math.atan2(dz, dx)) - 90);
        // The velocity is set directly here instead of going through the mob's move control as in
        // Minecraft.
        mob.setDeltaMovement(d < 1e-4 ? 0 : dx / d * v, mob.getDeltaMovement().y, d < 1e-4 ? 0 : dz / d * v);
    }

    protected boolean reached(double horizontal, double dy) {
        return horizontal < 1;
    }
}

// Stand-in for the host (Minecraft): base of the target goals: keeps a valid target in range and (if asked) in sight.
package net.minecraft.world.entity.ai.goal.target;

import java.util.EnumSet;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.player.Player;

public abstract class TargetGoal extends Goal {
    protected final Mob mob;
    protected final boolean mustSee;
    private int unseenTicks;

    protected TargetGoal(Mob mob, boolean mustSee) {
        this.mob = mob;
        this.mustSee = mustSee;
        setFlags(EnumSet.of(Flag.TARGET));
    }

    public static boolean canAttack(Mob mob, LivingEntity t) {
        return t != null && t != mob && t.isAlive() && t.level() == mob.level()
                && !(t instanceof Player p && (p.isCreative() || p.isSpectator()));
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget();
        // There is no team check here, while Minecraft also drops a target that is on the mob's
        // own team.
        if (!canAttack(mob, t) || mob.distanceTo(t) > mob.getAttributeValue(Attributes.FOLLOW_RANGE)) return false;
        unseenTicks = !mustSee || mob.hasLineOfSight(t) ? 0 : unseenTicks + 1;
        return unseenTicks <= 60;
    }

    @Override
    public void start() {
        unseenTicks = 0;
    }

    @Override
    public void stop() {
        mob.setTarget(null);
    }
}

// Stand-in for the host (Minecraft): walks to the target and hits it when within reach, once every 20 ticks.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.entity.ai.goal.target.TargetGoal;

public class MeleeAttackGoal extends Goal {
    protected final PathfinderMob mob;
    private final double speed;
    private final boolean followEvenIfNotSeen;
    private int ticksUntilNextAttack;

    public MeleeAttackGoal(PathfinderMob mob, double speed, boolean followEvenIfNotSeen) {
        this.mob = mob;
        this.speed = speed;
        this.followEvenIfNotSeen = followEvenIfNotSeen;
        setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK));
    }

    @Override
    public boolean canUse() {
        return TargetGoal.canAttack(mob, mob.getTarget());
    }

    @Override
    public boolean canContinueToUse() {
        LivingEntity t = mob.getTarget();
        return TargetGoal.canAttack(mob, t) && (followEvenIfNotSeen || mob.hasLineOfSight(t));
    }

    @Override
    public void start() {
        mob.getNavigation().moveTo(mob.getTarget(), speed);
        ticksUntilNextAttack = 0;
    }

    @Override
    public void stop() {
        mob.getNavigation().stop();
    }

    @Override
    public void tick() {
        LivingEntity t = mob.getTarget();
        if (t == null) return;
        mob.getLookControl().setLookAt(t, 30, 30);
        // The path is rebuilt every tick here; Minecraft recalculates it only after a delay of
        // several ticks, longer when the target is far.
        mob.getNavigation().moveTo(t, speed);
        if (ticksUntilNextAttack > 0) ticksUntilNextAttack--;
        double reach = mob.getBbWidth() * 2 + t.getBbWidth();
        if (ticksUntilNextAttack == 0 && mob.distanceToSqr(t) <= reach * reach && mob.hasLineOfSight(t)
                && mob.level() instanceof ServerLevel sl) {
            ticksUntilNextAttack = 20;
            mob.doHurtTarget(sl, t);
        }
    }
}

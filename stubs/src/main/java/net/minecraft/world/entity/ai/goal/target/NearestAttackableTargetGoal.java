// Stand-in for the host (Minecraft): targets the nearest valid entity of a kind within FOLLOW_RANGE.
package net.minecraft.world.entity.ai.goal.target;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;

public class NearestAttackableTargetGoal<T extends LivingEntity> extends TargetGoal {
    private final Class<T> targetType;
    private LivingEntity found;

    public NearestAttackableTargetGoal(Mob mob, Class<T> targetType, boolean mustSee) {
        super(mob, mustSee);
        this.targetType = targetType;
    }

    @Override
    public boolean canUse() {
        if (mob.getRandom().nextInt(10) != 0) return false;
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE), best = range * range;
        found = null;
        // The search box grows by the full follow range on every axis here, where Minecraft limits
        // it to 4 blocks vertically.
        for (T e : mob.level().getEntitiesOfClass(targetType, mob.getBoundingBox().inflate(range))) {
            if (canAttack(mob, e) && mob.distanceToSqr(e) <= best && (!mustSee || mob.hasLineOfSight(e))) {
                best = mob.distanceToSqr(e);
                found = e;
            }
        }
        return found != null;
    }

    @Override
    public void start() {
        mob.setTarget(found);
        super.start();
    }
}

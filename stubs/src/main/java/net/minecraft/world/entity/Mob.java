// Stand-in for the host (Minecraft): a mob with goals, navigation, look control, a target and sounds.
package net.minecraft.world.entity;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

public abstract class Mob extends LivingEntity {
    protected final GoalSelector goalSelector = new GoalSelector();
    protected final GoalSelector targetSelector = new GoalSelector();
    protected LookControl lookControl;
    protected PathNavigation navigation;
    protected int xpReward;
    private LivingEntity target;
    private boolean noAi;
    private int ambientSoundTime;

    protected Mob(EntityType<? extends Mob> type, Level level) {
        super(type, level);
        lookControl = new LookControl(this);
        navigation = createNavigation(level);
        registerGoals();
    }

    public static AttributeSupplier.Builder createMobAttributes() {
        return createLivingAttributes().add(Attributes.FOLLOW_RANGE, 16);
    }

    protected void registerGoals() {
    }

    protected PathNavigation createNavigation(Level level) {
        return new PathNavigation(this, level);
    }

    /** Despawn check, then (unless NoAI) target goals, goals, navigation, customServerAiStep, look control. */
    @Override
    protected void serverAiStep(ServerLevel level) {
        double nearest = -1;
        for (Player p : level.players()) {
            if (!p.isSpectator() && (nearest < 0 || distanceToSqr(p) < nearest)) nearest = distanceToSqr(p);
        }
        // Only removal beyond 128 blocks is done here; Minecraft also lets a mob that can despawn
        // vanish at random once it is more than 32 blocks from a player and has been idle for a
        // while.
        if (nearest > 128 * 128 && removeWhenFarAway(nearest)) {
            discard();
            return;
        }
        if (noAi) return;
        targetSelector.tick();
        goalSelector.tick();
        navigation.tick();
        customServerAiStep(level);
        if (!isRemoved()) lookControl.tick();
    }

    /** The mob's own server step; here, the ambient sound every getAmbientSoundInterval() ticks. */
    protected void customServerAiStep(ServerLevel level) {
        // Here the sound plays exactly once every getAmbientSoundInterval() ticks; in Minecraft
        // the timer is reset to minus the interval and then each tick has a rising random chance
        // to play it.
        if (++ambientSoundTime >= getAmbientSoundInterval()) {
            ambientSoundTime = 0;
            SoundEvent s = getAmbientSound();
            if (s != null) playSound(s, 1, 1);
        }
    }

    protected SoundEvent getAmbientSound() {
        return null;
    }

    public int getAmbientSoundInterval() {
        return 80;
    }

    public boolean removeWhenFarAway(double distanceSqr) {
        return true;
    }

    public boolean doHurtTarget(ServerLevel level, Entity target) {
        return target.hurtServer(level, damageSources().mobAttack(this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        setNoAi(input.getBooleanOr("NoAI", noAi));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        output.putBoolean("NoAI", noAi);
    }

    public boolean isNoAi() {
        return noAi;
    }

    public void setNoAi(boolean noAi) {
        this.noAi = noAi;
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public PathNavigation getNavigation() {
        return navigation;
    }

    public LookControl getLookControl() {
        return lookControl;
    }
}

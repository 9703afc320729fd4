// Stand-in for the host (Minecraft): a living entity: health, damage, death, effects, attributes, walking.
package net.minecraft.world.entity;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public abstract class LivingEntity extends Entity {
    private static final EntityDataAccessor<Float> DATA_HEALTH = SynchedEntityData.defineId(LivingEntity.class, EntityDataSerializers.FLOAT);
    private final AttributeSupplier attributes;
    private final Map<MobEffect, MobEffectInstance> effects = new LinkedHashMap<>();
    public final WalkAnimationState walkAnimation = new WalkAnimationState();
    public int hurtTime;
    public float yBodyRot, yBodyRotO, yHeadRot, yHeadRotO;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;

    protected LivingEntity(EntityType<? extends LivingEntity> type, Level level) {
        super(type, level);
        attributes = type.getDefaultAttributes();
        if (attributes == null) throw new IllegalStateException("No default attributes for " + type);
        setHealth(getMaxHealth());
    }

    public static AttributeSupplier.Builder createLivingAttributes() {
        return new AttributeSupplier.Builder().add(Attributes.MAX_HEALTH).add(Attributes.MOVEMENT_SPEED)
                .add(Attributes.KNOCKBACK_RESISTANCE).add(Attributes.STEP_HEIGHT);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        builder.define(DATA_HEALTH, 1f);
    }

    @Override
    public void tick() {
        yBodyRotO = yBodyRot;
        yHeadRotO = yHeadRot;
        super.tick();
        if (isRemoved() || isDeadOrDying()) return;
        if (hurtTime > 0) hurtTime--;
        tickEffects();
        if (level() instanceof ServerLevel sl) serverAiStep(sl);
        if (isRemoved()) return;
        travel();
        double dx = getX() - xo, dz = getZ() - zo;
        walkAnimation.update((float) Math.sqrt(dx * dx + dz * dz), 0.4f);
        if (dx * dx + dz * dz > 0.0025) yBodyRot = getYRot();
        float off = Mth.wrapDegrees(yHeadRot - yBodyRot);
        if (Math.abs(off) > 75) yBodyRot = yHeadRot - Math.signum(off) * 75;
    }

    protected void serverAiStep(ServerLevel level) {
    }

    protected void travel() {
        Vec3 v = getDeltaMovement();
        if (onClimbable()) setDeltaMovement(v.x, horizontalCollision ? 0.2 : Math.max(v.y, -0.15), v.z);
        v = getDeltaMovement();
        move(v.x, v.y, v.z);
        v = getDeltaMovement();
        double drag = onGround() ? 0.546 : 0.91;
        setDeltaMovement(v.x * drag, (v.y - 0.08) * 0.98, v.z * drag);
    }

    @Override
    protected float maxUpStep() {
        return (float) getAttributeValue(Attributes.STEP_HEIGHT);
    }

    /** No climbable blocks exist in the stand-in; climbers override this. */
    public boolean onClimbable() {
        return false;
    }

    private void tickEffects() {
        for (Iterator<MobEffectInstance> it = effects.values().iterator(); it.hasNext(); ) {
            MobEffectInstance e = it.next();
            if (e.getEffect() == MobEffects.REGENERATION && tickCount % Math.max(1, 50 >> e.getAmplifier()) == 0) heal(1);
            if (!e.tick()) it.remove();
        }
    }

    /** Base value; slowness takes 15 % of the speed per level. */
    public double getAttributeValue(Attribute attribute) {
        double v = attributes.getValue(attribute);
        MobEffectInstance slow = getEffect(MobEffects.SLOWNESS);
        if (attribute == Attributes.MOVEMENT_SPEED && slow != null) v *= Math.max(0, 1 - 0.15 * (slow.getAmplifier() + 1));
        return v;
    }

    public float getHealth() {
        return entityData.get(DATA_HEALTH);
    }

    public void setHealth(float health) {
        entityData.set(DATA_HEALTH, Mth.clamp(health, 0, getMaxHealth()));
    }

    public float getMaxHealth() {
        return (float) getAttributeValue(Attributes.MAX_HEALTH);
    }

    public void heal(float amount) {
        if (getHealth() > 0) setHealth(getHealth() + amount);
    }

    public boolean isDeadOrDying() {
        return getHealth() <= 0;
    }

    @Override
    public boolean isAlive() {
        return super.isAlive() && !isDeadOrDying();
    }

    public boolean isInvulnerableTo(DamageSource source) {
        // Only a removed entity is immune here; Minecraft also honours the entity's invulnerable
        // flag and its immunities to some damage types.
        return isRemoved();
    }

    /** Resistance cuts 20 % a level (not for damage that bypasses invulnerability); hurtTime 10; death at 0. */
    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        if (isInvulnerableTo(source) || isDeadOrDying()) return false;
        MobEffectInstance res = getEffect(MobEffects.RESISTANCE);
        // Here Resistance is skipped for damage tagged as bypassing invulnerability; Minecraft
        // skips it for damage tagged as bypassing resistance.
        if (res != null && !source.is(DamageTypeTags.BYPASSES_INVULNERABILITY)) amount *= Math.max(0, 1 - 0.2f * (res.getAmplifier() + 1));
        // Here damage has no armour reduction and causes no knockback. It also has no short window
        // after a hit in which only damage above the last hit counts, unlike Minecraft.
        hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker) {
            lastHurtByMob = attacker;
            lastHurtByMobTimestamp = tickCount;
        }
        setHealth(getHealth() - amount);
        if (isDeadOrDying()) {
            die(source);
        } else {
            SoundEvent s = getHurtSound(source);
            if (s != null) playSound(s, 1, 1);
        }
        return true;
    }

    public void die(DamageSource source) {
        SoundEvent s = getDeathSound();
        if (s != null) playSound(s, 1, 1);
        // The entity is removed at once here, with no loot or experience; Minecraft keeps a dying
        // entity for about 20 ticks of death animation before removing it.
        remove(RemovalReason.KILLED);
    }

    protected SoundEvent getHurtSound(DamageSource source) {
        return SoundEvents.GENERIC_HURT;
    }

    protected SoundEvent getDeathSound() {
        return SoundEvents.GENERIC_DEATH;
    }

    public LivingEntity getLastHurtByMob() {
        return lastHurtByMob;
    }

    public int getLastHurtByMobTimestamp() {
        return lastHurtByMobTimestamp;
    }

    public boolean addEffect(MobEffectInstance effect) {
        return addEffect(effect, null);
    }

    public boolean addEffect(MobEffectInstance effect, Entity source) {
        MobEffectInstance old = effects.get(effect.getEffect());
        if (old != null && (old.getAmplifier() > effect.getAmplifier()
                || old.getAmplifier() == effect.getAmplifier() && old.getDuration() >= effect.getDuration())) return false;
        effects.put(effect.getEffect(), effect);
        return true;
    }

    public boolean hasEffect(MobEffect effect) {
        return effects.containsKey(effect);
    }

    public MobEffectInstance getEffect(MobEffect effect) {
        return effects.get(effect);
    }

    public void removeAllEffects() {
        effects.clear();
    }

    public boolean hasLineOfSight(Entity other) {
        if (other.level() != level() || other.distanceToSqr(this) > 128 * 128) return false;
        return level().clip(new ClipContext(getEyePosition(), other.getEyePosition(), ClipContext.Block.VISUAL,
                ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    @Override
    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        super.snapTo(x, y, z, yRot, xRot);
        yHeadRot = yHeadRotO = yBodyRot = yBodyRotO = yRot;
    }

    public float getYHeadRot() {
        return yHeadRot;
    }

    public void setYHeadRot(float rot) {
        yHeadRot = rot;
    }

    public void setYBodyRot(float rot) {
        yBodyRot = rot;
    }
}

/*
 * Reptante is a fast hostile mob that wanders, targets players and climbs walls by reporting
 * itself as on a climbable block whenever it collides sideways. Damage that does not bypass
 * invulnerability is refused, so it cannot die in normal play. GritarGoal, on first sight of its
 * target, halts it to scream, shakes nearby players and starts the chase tracker. Each server AI
 * step counts the scream down, dissolves the mob in daylight under open sky or when the chase
 * tracker says so, and re-arms the scream after 200 targetless ticks. Any removal ends the chase.
 */
package com.talratix.entidad;

import com.talratix.ModSonidos;
import com.talratix.Persecucion;
import com.talratix.SustoPayload;
import com.talratix.Sustos;

import java.util.EnumSet;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.Goal;
import net.minecraft.world.entity.ai.goal.LookAtPlayerGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.RandomLookAroundGoal;
import net.minecraft.world.entity.ai.goal.WaterAvoidingRandomStrollGoal;
import net.minecraft.world.entity.ai.goal.target.HurtByTargetGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.entity.ai.navigation.WallClimberNavigation;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * REPTANTE: rápido, trepa paredes (navegación de trepador), no recibe daño de caída y es
 * inmortal. Grita al ver a su presa y empieza la persecución; su mordisco ralentiza. De día,
 * a cielo abierto, se desvanece.
 */
public class Reptante extends Monster {

    /**
     * Written only on the server in tick() and read by onClimbable, so client and server agree on
     * when it climbs.
     */
    private static final EntityDataAccessor<Boolean> TREPANDO =
            SynchedEntityData.defineId(Reptante.class, EntityDataSerializers.BOOLEAN);
    /** Ticks de grito que le quedan (sincronizado con el cliente). */
    private static final EntityDataAccessor<Integer> GRITANDO =
            SynchedEntityData.defineId(Reptante.class, EntityDataSerializers.INT);

    /**
     * Started by GritarGoal, ticked on every server AI step and ended in remove().
     */
    private final Persecucion persecucion = new Persecucion("El Reptante");
    /** Ya gritó; vuelve a poder gritar tras 10 s sin objetivo. */
    private boolean yaGrito;
    /**
     * Consecutive AI steps without a target. It resets to 0 whenever a target exists, and past 200
     * (10 s at 20 ticks per second) it clears yaGrito.
     */
    private int ticksSinPresa;

    public Reptante(EntityType<? extends Reptante> tipo, Level nivel) {
        super(tipo, nivel);
        this.xpReward = 12;
    }

    public static AttributeSupplier.Builder crearAtributos() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 22.0)
                .add(Attributes.MOVEMENT_SPEED, 0.34)
                .add(Attributes.ATTACK_DAMAGE, 5.0)
                .add(Attributes.FOLLOW_RANGE, 40.0)
                .add(Attributes.STEP_HEIGHT, 1.1); // sube bloques enteros sin saltar
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(1, new FloatGoal(this));
        // Priority 2 beats the melee goal at 3. Because it claims MOVE and LOOK, the melee goal is
        // paused for the whole 32-tick scream.
        this.goalSelector.addGoal(2, new GritarGoal());
        this.goalSelector.addGoal(3, new MeleeAttackGoal(this, 1.35, false));
        this.goalSelector.addGoal(5, new WaterAvoidingRandomStrollGoal(this, 0.7));
        this.goalSelector.addGoal(6, new LookAtPlayerGoal(this, Player.class, 16f));
        this.goalSelector.addGoal(7, new RandomLookAroundGoal(this));
        this.targetSelector.addGoal(1, new HurtByTargetGoal(this));
        this.targetSelector.addGoal(2, new NearestAttackableTargetGoal<>(this, Player.class, true));
    }

    @Override
    protected PathNavigation createNavigation(Level nivel) {
        // Lets paths run up vertical walls; onClimbable then lets the body actually rise along
        // them.
        return new WallClimberNavigation(this, nivel);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder constructor) {
        super.defineSynchedData(constructor);
        constructor.define(TREPANDO, false);
        constructor.define(GRITANDO, 0);
    }

    public boolean isTrepando() { return this.entityData.get(TREPANDO); }
    public int getGritando() { return this.entityData.get(GRITANDO); }

    @Override
    public boolean onClimbable() { return isTrepando(); }

    @Override
    public void tick() {
        super.tick();
        // The flag mirrors horizontalCollision every tick: pressed against a wall means climbing,
        // and moving off it clears the flag.
        if (!level().isClientSide()) this.entityData.set(TREPANDO, horizontalCollision);
    }

    @Override
    protected void customServerAiStep(ServerLevel nivel) {
        super.customServerAiStep(nivel);
        int g = getGritando();
        // Counts down to 0 in step with GritarGoal.tiempo, giving the client the remaining scream
        // ticks.
        if (g > 0) this.entityData.set(GRITANDO, g - 1);

        // De día y a cielo abierto se desvanece.
        if (this.tickCount % 20 == 0 && nivel.isBrightOutside() && nivel.canSeeSky(blockPosition())) {
            // The sky check runs only when tickCount is a multiple of 20, so it happens about once
            // per second. The return skips the rest of the step.
            Sustos.desvanecer(nivel, this, ModSonidos.REPTANTE_MUERE);
            return;
        }
        // When the tracker's tick() returns true, it dissolves with the click sound and skips the
        // target bookkeeping below.
        if (this.persecucion.tick()) {
            Sustos.desvanecer(nivel, this, ModSonidos.REPTANTE_CHASQUIDO);
            return;
        }
        if (getTarget() == null) {
            // Example: after the target is lost, the 201st targetless step clears yaGrito, so a
            // returning target can trigger another scream.
            if (++this.ticksSinPresa > 200) this.yaGrito = false;
        } else {
            this.ticksSinPresa = 0;
        }
    }

    @Override
    public boolean doHurtTarget(ServerLevel nivel, Entity objetivo) {
        boolean ok = super.doHurtTarget(nivel, objetivo);
        if (ok && objetivo instanceof LivingEntity vivo) {
            // Applied only when the hit landed: 40 ticks of Slowness at amplifier 1 (level II).
            vivo.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 40, 1), this);
            // A veces el mordisco trae además un susto.
            if (objetivo instanceof ServerPlayer p && this.random.nextFloat() < 0.25f) {
                Sustos.enviar(p, SustoPayload.SACUDIDA, getId(), "");
            }
        }
        return ok;
    }

    @Override
    public boolean hurtServer(ServerLevel nivel, DamageSource fuente, float cantidad) {
        // Only damage tagged as bypassing invulnerability reaches the normal hurt logic. Every
        // other hit does nothing except a possible laugh.
        if (Inmortal.puedeMorir(fuente)) return super.hurtServer(nivel, fuente, cantidad);
        Inmortal.reirse(nivel, this, fuente);
        // With super skipped, the attacker becomes the target here. This happens only if no target
        // is set, so an existing pursuit is not redirected.
        if (fuente.getEntity() instanceof ServerPlayer p && getTarget() == null) setTarget(p);
        return false; // inmortal: sin objetivo, va a por quien le pega
    }

    @Override
    public void remove(Entity.RemovalReason razon) {
        // The chase is ended whatever the removal reason, so it never outlives the mob.
        this.persecucion.terminar();
        super.remove(razon);
    }

    /**
     * Al ver a su objetivo se detiene a gritar, sacude a los jugadores cercanos y empieza la
     * persecución. No vuelve a gritar hasta perder el objetivo un rato.
     */
    private class GritarGoal extends Goal {
        /**
         * Remaining ticks of the scream; canContinueToUse ends the goal when it reaches 0.
         */
        private int tiempo;

        GritarGoal() {
            setFlags(EnumSet.of(Flag.MOVE, Flag.LOOK, Flag.JUMP));
        }

        @Override
        public boolean canUse() {
            LivingEntity t = Reptante.this.getTarget();
            // The scream fires at most once per target: it needs yaGrito false, a live target
            // closer than 28 blocks and a clear line of sight.
            return !Reptante.this.yaGrito && t != null && t.isAlive()
                    && Reptante.this.distanceTo(t) < 28f
                    && Reptante.this.hasLineOfSight(t);
        }

        @Override
        public boolean canContinueToUse() { return this.tiempo > 0; }

        @Override
        public void start() {
            // Set at start, so the goal cannot fire again until 200 targetless steps reset it.
            Reptante.this.yaGrito = true;
            this.tiempo = 32; // 1,6 s parado gritando
            Reptante.this.getNavigation().stop();
            // Uses the same 32 as tiempo so the synced counter and the goal run out together.
            Reptante.this.entityData.set(GRITANDO, 32);
            if (Reptante.this.level() instanceof ServerLevel sl) {
                sl.playSound(null, Reptante.this.getX(), Reptante.this.getY(), Reptante.this.getZ(),
                        ModSonidos.REPTANTE_GRITO, SoundSource.HOSTILE, 2.5f,
                        0.9f + Reptante.this.random.nextFloat() * 0.2f);
                // Shakes players within 20 blocks of the mob, not only the target.
                Sustos.sacudirCerca(sl, Reptante.this, 20.0);
                // Con el grito empieza la persecución.
                if (Reptante.this.getTarget() instanceof ServerPlayer p) Reptante.this.persecucion.empezar(p);
            }
        }

        @Override
        public void tick() {
            this.tiempo--;
            LivingEntity t = Reptante.this.getTarget();
            // Stopped but still turning toward the target, at 60 degrees per tick at most on each
            // axis.
            if (t != null) Reptante.this.getLookControl().setLookAt(t, 60f, 60f);
        }

        /**
         * Without this, the goal would tick every other game tick and the 32-count would last
         * about 3.2 s instead of 1.6 s.
         */
        @Override
        public boolean requiresUpdateEveryTick() { return true; }
    }

    @Override
    protected SoundEvent getAmbientSound() { return ModSonidos.REPTANTE_CHASQUIDO; }

    @Override
    public int getAmbientSoundInterval() { return 100; }

    @Override
    protected SoundEvent getHurtSound(DamageSource fuente) { return ModSonidos.REPTANTE_HERIDO; }

    @Override
    protected SoundEvent getDeathSound() { return ModSonidos.REPTANTE_MUERE; }

    @Override
    protected void playStepSound(BlockPos pos, BlockState estado) {
        // Plays its own step sound at reduced volume 0.35 instead of the block's step sound.
        playSound(ModSonidos.REPTANTE_PASO, 0.35f, 1.0f);
    }

    @Override
    public boolean causeFallDamage(double distancia, float multiplicador, DamageSource fuente) {
        // Returning false means no fall damage is ever taken, which matters since it drops from
        // the walls it climbs.
        return false;
    }
}

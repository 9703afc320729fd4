package com.talratix.entidad;

import com.talratix.Director;
import com.talratix.ModSonidos;
import com.talratix.Persecucion;
import com.talratix.SustoPayload;
import com.talratix.Sustos;

import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;

/**
 * EL PÁLIDO: inmortal. Se queda inmóvil mientras alguien lo mira y avanza hacia su presa
 * cuando nadie lo hace. Si llega a tocarte te atrapa y se desvanece; de día, a cielo
 * abierto, también se desvanece.
 */
public class Palido extends Monster {

    /**
     * These values are synced to clients. OBSERVADO is rewritten on every server AI step that
     * reaches the gaze check.
     */
    private static final EntityDataAccessor<Boolean> OBSERVADO =
            SynchedEntityData.defineId(Palido.class, EntityDataSerializers.BOOLEAN);
    private static final EntityDataAccessor<Boolean> AVISTAMIENTO =
            SynchedEntityData.defineId(Palido.class, EntityDataSerializers.BOOLEAN);
    /** Ticks que le quedan tras atrapar a la presa; al acabar se desvanece. */
    private static final EntityDataAccessor<Integer> ATRAPANDO =
            SynchedEntityData.defineId(Palido.class, EntityDataSerializers.INT);

    private final Persecucion persecucion = new Persecucion("El Pálido");
    /**
     * This counts AI steps since it spawned or loaded. It is not saved, so it restarts at 0 after
     * a reload.
     */
    private int vida;
    private int ticksObservado;
    private int ticksSinVer;
    /** En un avistamiento: ¿ya lo miraron más de un segundo? Si sí, desaparece al dejar de mirarlo. */
    private boolean fueVisto;
    private float yRotFija, xRotFija;

    public Palido(EntityType<? extends Palido> tipo, Level nivel) {
        super(tipo, nivel);
        this.xpReward = 30;
        // Mientras lo miran no gira la cabeza.
        this.lookControl = new LookControl(this) {
            @Override
            public void tick() {
                if (!isObservado()) super.tick();
            }
        };
    }

    public static AttributeSupplier.Builder crearAtributos() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 80.0)
                .add(Attributes.MOVEMENT_SPEED, 0.3)
                .add(Attributes.ATTACK_DAMAGE, 12.0)
                .add(Attributes.FOLLOW_RANGE, 96.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 1.0)
                .add(Attributes.STEP_HEIGHT, 1.6);
    }

    @Override
    protected void registerGoals() {
        this.goalSelector.addGoal(0, new FloatGoal(this));
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder constructor) {
        super.defineSynchedData(constructor);
        constructor.define(OBSERVADO, false);
        constructor.define(AVISTAMIENTO, false);
        constructor.define(ATRAPANDO, 0);
    }

    public boolean isObservado() { return this.entityData.get(OBSERVADO); }
    public boolean isAvistamiento() { return this.entityData.get(AVISTAMIENTO); }
    public void setAvistamiento(boolean v) { this.entityData.set(AVISTAMIENTO, v); }

    @Override
    protected void readAdditionalSaveData(ValueInput input) {
        super.readAdditionalSaveData(input);
        setAvistamiento(input.getBooleanOr("Avistamiento", false));
    }

    @Override
    protected void addAdditionalSaveData(ValueOutput output) {
        super.addAdditionalSaveData(output);
        output.putBoolean("Avistamiento", isAvistamiento());
    }

    public int getAtrapando() { return this.entityData.get(ATRAPANDO); }

    /**
     * The order matters. The trap countdown runs first, then daylight, then the prey and gaze
     * checks, then sighting mode, then the chase.
     */
    @Override
    protected void customServerAiStep(ServerLevel nivel) {
        super.customServerAiStep(nivel);
        vida++;

        // Tras atrapar: quieto hasta desvanecerse.
        int atrapando = getAtrapando();
        // While trapping, nothing else runs. With 18 set, it vanishes on the 18th step, when it
        // reads 1.
        if (atrapando > 0) {
            getNavigation().stop();
            this.entityData.set(ATRAPANDO, atrapando - 1);
            if (atrapando == 1) Sustos.desvanecer(nivel, this, null);
            return;
        }

        // De día y a cielo abierto se desvanece (pasados los primeros 2 s).
        if (vida > 40 && nivel.isBrightOutside() && nivel.canSeeSky(blockPosition())) {
            // The check only applies once vida is past 40 ticks.
            Sustos.desvanecer(nivel, this, ModSonidos.PALIDO_DESAPARECE);
            return;
        }

        ServerPlayer presa = buscarPresa(nivel);
        if (presa == null) {
            // With no player within 96 blocks, it is discarded once its total life passes 600
            // ticks (30 s), not after 600 ticks without prey.
            if (vida > 600) discard();
            return;
        }

        // ¿Algún jugador cercano lo está mirando de verdad?
        boolean observado = false;
        for (ServerPlayer p : nivel.players()) {
            // Comparing against 96² avoids a square root. Any player watching freezes it, not only
            // the prey.
            if (p.distanceToSqr(this) < 96.0 * 96.0 && Mirada.loMira(p, this)) {
                observado = true;
                break;
            }
        }
        this.entityData.set(OBSERVADO, observado);
        double dist = distanceTo(presa);

        // Modo avistamiento: quieto y sin atacar; solo se deja ver y desaparece.
        if (isAvistamiento()) {
            pasoAvistamiento(nivel, presa, observado, dist);
            return;
        }

        // La persecución empieza cuando lo miran o la presa está cerca.
        if (!persecucion.activa() && (observado || dist < 16.0)) {
            // The chase starts only once. After that, a true result from tick() makes it vanish.
            persecucion.empezar(presa);
        }
        if (persecucion.tick()) {
            Sustos.desvanecer(nivel, this, ModSonidos.PALIDO_DESAPARECE);
            return;
        }

        // The return skips guardarRotacion, so the stored rotation stays the one from the last
        // unobserved step.
        if (observado) {
            congelar();
            ticksObservado++;
            ticksSinVer = 0;
            return;
        }

        // Sin mirarlo: encara a la presa y la persigue.
        ticksSinVer++;
        // Each unobserved step lowers the observed count by 1, never below 0.
        ticksObservado = Math.max(0, ticksObservado - 1);

        mirarDeGolpe(presa);

        // Muy lejos y sin ver un rato: reaparece cerca de la presa.
        if (dist > 40.0 && ticksSinVer > 40) {
            // This fires only beyond 40 blocks and after more than 40 unseen steps. If no spot is
            // found, it stays put and tries again on the next step.
            BlockPos lugar = Director.buscarLugar(nivel, presa, 14, 22, true, false, 4);
            if (lugar != null) {
                // Adding 0.5 centres it on the block.
                teleportTo(lugar.getX() + 0.5, lugar.getY(), lugar.getZ() + 0.5);
                getNavigation().stop();
                ticksSinVer = 0;
            }
        } else if (dist < 2.3 && Math.abs(presa.getY() - getY()) < 3.0) {
            // Trapping needs a 3D distance under 2.3 and a height gap under 3 blocks.
            atrapar(nivel, presa);
        } else {
            getNavigation().moveTo(presa, 1.0);
        }
        // This saves the facing that congelar restores the next time someone watches it.
        guardarRotacion();
    }

    /**
     * It never moves or attacks in this mode. ticksObservado is shared with chase mode, so it may
     * already start above 0.
     */
    private void pasoAvistamiento(ServerLevel nivel, ServerPlayer presa, boolean observado, double dist) {
        getNavigation().stop();
        if (observado) {
            congelar();
            ticksObservado++;
            // Mirado más de un segundo: cuenta como visto.
            if (ticksObservado > 20) fueVisto = true;
            // Demasiado cerca: se desvanece.
            if (dist < 14) Sustos.desvanecer(nivel, this, ModSonidos.PALIDO_DESAPARECE);
        } else {
            // No lo miras: te encara y desaparece si ya lo vieron, está cerca o lleva demasiado.
            mirarDeGolpe(presa);
            guardarRotacion();
            // 1800 ticks is 90 s of total life.
            if (fueVisto || dist < 14 || vida > 1800) discard();
        }
    }

    /** Se queda quieto con la última rotación guardada. */
    private void congelar() {
        getNavigation().stop();
        // Vertical speed is kept so it can still fall while frozen.
        setDeltaMovement(0, getDeltaMovement().y, 0);
        setYRot(yRotFija);
        setYHeadRot(yRotFija);
        setYBodyRot(yRotFija);
        setXRot(xRotFija);
    }

    private void guardarRotacion() {
        yRotFija = getYRot();
        xRotFija = getXRot();
    }

    private void mirarDeGolpe(ServerPlayer presa) {
        double dx = presa.getX() - getX();
        double dz = presa.getZ() - getZ();
        double dy = presa.getEyeY() - getEyeY();
        // The -90 turns atan2 into Minecraft yaw, where 0 faces +Z. For prey straight along +Z,
        // atan2 gives 90°, so the yaw is 0.
        float yaw = (float) (Mth.atan2(dz, dx) * Mth.RAD_TO_DEG) - 90f;
        float pitch = (float) -(Mth.atan2(dy, Math.sqrt(dx * dx + dz * dz)) * Mth.RAD_TO_DEG);
        setYRot(yaw);
        setYHeadRot(yaw);
        setYBodyRot(yaw);
        setXRot(Mth.clamp(pitch, -40f, 40f));
        // The look control also gets the prey, but the override above ignores it while the
        // creature is observed.
        getLookControl().setLookAt(presa, 180f, 90f);
    }

    private void atrapar(ServerLevel nivel, ServerPlayer presa) {
        getNavigation().stop();
        mirarDeGolpe(presa);
        // Te atrapa: 0,9 s quieto frente a ti y luego se desvanece.
        this.entityData.set(ATRAPANDO, 18);
        // The trap lasts 18 ticks (0.9 s at 20 ticks per second).
        Sustos.enviar(presa, SustoPayload.CARA_PALIDO, getId(), "");
        nivel.playSound(null, getX(), getY(), getZ(), ModSonidos.PALIDO_GRITO,
                SoundSource.HOSTILE, 3f, 1.0f);
        presa.hurtServer(nivel, damageSources().mobAttack(this),
                (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
        // Oscuridad y lentitud tras el golpe.
        presa.addEffect(new MobEffectInstance(MobEffects.DARKNESS, 160, 0), this);
        // Darkness lasts 160 ticks (8 s). Slowness lasts 80 ticks (4 s) at amplifier 2, which is
        // level III.
        presa.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 80, 2), this);
        Director.alSustar(presa, 120);
    }

    private ServerPlayer buscarPresa(ServerLevel nivel) {
        ServerPlayer mejor = null;
        // Starting at 96² ignores players 96 or more blocks away. The nearest player wins, and on
        // a tie the first one found is kept.
        double mejorDist = 96.0 * 96.0;
        for (ServerPlayer p : nivel.players()) {
            if (!p.isSpectator() && p.isAlive()) {
                double d = p.distanceToSqr(this);
                if (d < mejorDist) {
                    mejorDist = d;
                    mejor = p;
                }
            }
        }
        return mejor;
    }

    @Override
    protected void playStepSound(BlockPos pos, BlockState estado) {
        // Sin sonido de pasos.
    }

    @Override
    protected SoundEvent getAmbientSound() { return ModSonidos.PALIDO_CRUJIDO; }

    @Override
    public int getAmbientSoundInterval() { return 400; }

    @Override
    protected SoundEvent getHurtSound(DamageSource fuente) { return ModSonidos.PALIDO_CRUJIDO; }

    @Override
    protected SoundEvent getDeathSound() { return ModSonidos.PALIDO_GRITO; }

    @Override
    public boolean causeFallDamage(double distancia, float multiplicador, DamageSource fuente) {
        return false;
    }

    /**
     * The game passes the squared distance here, so it is compared with 128².
     */
    @Override
    public boolean removeWhenFarAway(double distancia) {
        // Solo desaparece por lejanía a más de 128 bloques.
        return distancia > 128.0 * 128.0;
    }

    @Override
    public boolean hurtServer(ServerLevel nivel, DamageSource fuente, float cantidad) {
        // Any other damage returns false and never reaches the normal hurt handling.
        if (Inmortal.puedeMorir(fuente)) return super.hurtServer(nivel, fuente, cantidad);
        Inmortal.reirse(nivel, this, fuente);
        return false;
    }

    @Override
    public void remove(Entity.RemovalReason razon) {
        // discard() also goes through remove(), so every way of leaving ends the chase.
        persecucion.terminar();
        super.remove(razon);
    }
}

/*
 * Runs a hostile mob that switches from stalking to hunting through the synced CAZANDO flag. Each
 * server AI tick counts down the roar, makes the mob vanish in daylight under open sky, and picks
 * the nearest living non-spectator player within 80 blocks. It then stalks that player or checks
 * whether the chase is over. empezarCaza is the only place that sets CAZANDO, starts a 36-tick
 * roar that holds back the melee goal, and starts the Persecucion, which remove ends.
 */
package com.talratix.entidad;

import com.talratix.Director;
import com.talratix.ModSonidos;
import com.talratix.Persecucion;
import com.talratix.SustoPayload;
import com.talratix.Sustos;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.EntityDataSerializers;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.tags.DamageTypeTags;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.FloatGoal;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class Wendigo extends Monster {

    /**
     * Set to true only in empezarCaza. It is synced, so the melee goal checks and the ambient
     * sound read the same hunting state.
     */
    private static final EntityDataAccessor<Boolean> CAZANDO =
            SynchedEntityData.defineId(Wendigo.class, EntityDataSerializers.BOOLEAN);
    /**
     * Counts the roar ticks left. empezarCaza sets it to 36, and customServerAiStep lowers it by
     * one each tick, so the mob stands still for 36 ticks before it can attack.
     */
    private static final EntityDataAccessor<Integer> RUGIENDO =
            SynchedEntityData.defineId(Wendigo.class, EntityDataSerializers.INT);

    // Lo que te susurra mientras te acecha.
    private static final String[] VOCES = {
            "¿dónde estás?", "vení, encontré algo", "ayuda...", "estoy acá, en el bosque",
            "¿me escuchás?", "no puedo ver nada", "seguí mi voz", "por acá",
            "¿sos vos?", "tengo frío"
    };

    /**
     * Each Wendigo has its own chase. empezarCaza starts it, customServerAiStep ticks it while
     * hunting, and remove ends it on any kind of removal.
     */
    private final Persecucion persecucion = new Persecucion("El Wendigo");
    /**
     * Counts stalking ticks only and feeds the patience limit in acechar.
     */
    private int ticksAcecho;
    /**
     * Counts the ticks in a row that the prey spends looking at it and goes back to 0 on the first
     * tick it doesn't.
     */
    private int ticksMirado;
    /**
     * The first imitation comes after 160 unwatched stalking ticks. Each later one comes 200 to
     * 459 ticks after the last.
     */
    private int proximaVoz = 160;
    /**
     * Counts the server AI ticks it has lived. It gates vanishing in daylight (more than 40) and
     * despawning when nobody is near (more than 800).
     */
    private int vida;
    /**
     * Belongs to this entity, so only its first successful hit sends the face scare.
     */
    private boolean yaAsusto;

    public Wendigo(EntityType<? extends Wendigo> type, Level level) {
        super(type, level);
        this.xpReward = 40;
    }

    /**
     * A step height of 1.6 lets it climb full-block ledges without jumping.
     */
    public static AttributeSupplier.Builder crearAtributos() {
        return Monster.createMonsterAttributes()
                .add(Attributes.MAX_HEALTH, 60.0)
                .add(Attributes.MOVEMENT_SPEED, 0.33)
                .add(Attributes.ATTACK_DAMAGE, 9.0)
                .add(Attributes.FOLLOW_RANGE, 64.0)
                .add(Attributes.KNOCKBACK_RESISTANCE, 0.6)
                .add(Attributes.STEP_HEIGHT, 1.6);
    }

    @Override
    protected void registerGoals() {
        // Solo flota y ataca cuerpo a cuerpo cuando caza; el resto lo maneja customServerAiStep.
        this.goalSelector.addGoal(1, new FloatGoal(this));
        // The true argument makes the goal keep chasing even without line of sight. Both overrides
        // also need an active hunt with no roar playing.
        this.goalSelector.addGoal(2, new MeleeAttackGoal(this, 1.15, true) {
            @Override public boolean canUse() { return Wendigo.this.isCazando() && Wendigo.this.getRugiendo() == 0 && super.canUse(); }
            @Override public boolean canContinueToUse() { return Wendigo.this.isCazando() && Wendigo.this.getRugiendo() == 0 && super.canContinueToUse(); }
        });
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder b) {
        // The parent's entries must be defined before this class adds CAZANDO and RUGIENDO.
        super.defineSynchedData(b);
        b.define(CAZANDO, false);
        b.define(RUGIENDO, 0);
    }

    public boolean isCazando() { return this.entityData.get(CAZANDO); }
    public int getRugiendo() { return this.entityData.get(RUGIENDO); }

    @Override
    protected void customServerAiStep(ServerLevel level) {
        super.customServerAiStep(level);
        this.vida++;

        // The mob stops every tick while the roar runs, or the pathing it already had would go on.
        // It keeps facing its target.
        int r = getRugiendo();
        if (r > 0) {
            this.entityData.set(RUGIENDO, r - 1);
            this.getNavigation().stop();
            if (this.getTarget() != null) this.getLookControl().setLookAt(this.getTarget(), 30f, 30f);
        }

        // De día, a cielo abierto, se desvanece.
        if (this.vida > 40 && level.isBrightOutside() && level.canSeeSky(blockPosition())) {
            Sustos.desvanecer(level, this, ModSonidos.WENDIGO_RESPIRA);
            return;
        }

        // A null here means no valid player is within 80 blocks.
        ServerPlayer presa = presaMasCercana(level);
        if (presa == null) {
            // Nadie cerca: si ya lleva un rato vivo, desaparece.
            if (this.vida > 800) this.discard();
            return;
        }
        // Only a missing or dead target is replaced, so a hunt stays on its victim even if another
        // player comes closer.
        if (this.getTarget() == null || !this.getTarget().isAlive()) this.setTarget(presa);

        if (!isCazando()) {
            acechar(level, presa);
        } else {
            // La caza termina cuando se agota la persecución o la presa se aleja demasiado.
            if (persecucion.tick() || this.distanceTo(presa) > 72f) {
                Sustos.desvanecer(level, this, ModSonidos.WENDIGO_RESPIRA);
            }
        }
    }

    @Override
    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        // Only damage that Inmortal.puedeMorir accepts goes through. Every other path returns
        // false, so no damage is applied.
        if (Inmortal.puedeMorir(source)) return super.hurtServer(level, source, amount);
        if (source.is(DamageTypeTags.IS_FIRE)) {
            // El fuego lo ahuyenta.
            level.playSound(null, this.getX(), this.getY(), this.getZ(),
                    ModSonidos.WENDIGO_HERIDO, SoundSource.HOSTILE, 2.0f, 0.8f);
            Sustos.desvanecer(level, this, null);
            return false;
        }
        Inmortal.reirse(level, this, source);
        // Lejos de matarlo, lo enfurece: va detrás del que pegó.
        if (!isCazando() && source.getEntity() instanceof ServerPlayer p) empezarCaza(level, p);
        return false;
    }

    @Override
    public void remove(RemovalReason reason) {
        persecucion.terminar();
        super.remove(reason);
    }

    // --- acecho ---

    private void acechar(ServerLevel level, ServerPlayer presa) {
        ticksAcecho++;
        double dist = this.distanceTo(presa);
        boolean mirado = Mirada.loMira(presa, this);

        // Demasiado cerca o se acabó la paciencia: cae encima.
        if (dist < 9 || ticksAcecho > 1100 + this.random.nextInt(600)) {
            empezarCaza(level, presa);
            return;
        }

        if (mirado) {
            // Mirado: se queda quieto un momento; después, de cerca, a veces ataca, y si no se aleja.
            this.ticksMirado++;
            // For the first 11 watched ticks it freezes and stares back.
            if (this.ticksMirado < 12) {
                this.getNavigation().stop();
                this.getLookControl().setLookAt(presa, 30f, 30f);
            } else if (dist < 18 && this.random.nextFloat() < 0.02f) {
                empezarCaza(level, presa);
            } else {
                huirDe(presa, 1.35);
            }
            return;
        }
        this.ticksMirado = 0;

        // Sin ser mirado: se acerca hasta unos 20 bloques, se aleja si estás cerca y, si no, te observa.
        if (dist > 26) {
            Vec3 dir = presa.position().subtract(this.position()).normalize();
            Vec3 meta = presa.position().subtract(dir.scale(20));
            this.getNavigation().moveTo(meta.x, meta.y, meta.z, 0.9);
        } else if (dist < 15) {
            huirDe(presa, 1.0);
        } else if (this.getNavigation().isDone()) {
            this.getLookControl().setLookAt(presa, 10f, 10f);
        }

        // This is reached only while unwatched, because the watched branch returns first.
        if (--proximaVoz <= 0) {
            proximaVoz = 200 + this.random.nextInt(260);
            imitar(level, presa);
        }
    }

    /** Se aleja de la presa hacia un punto algo aleatorio. */
    private void huirDe(ServerPlayer presa, double velocidad) {
        // The goal is 12 blocks straight away from the prey, shifted by up to ±4 blocks on x and
        // on z.
        Vec3 lejos = this.position().subtract(presa.position()).normalize();
        Vec3 meta = this.position().add(lejos.scale(12))
                .add((this.random.nextDouble() - 0.5) * 8, 0, (this.random.nextDouble() - 0.5) * 8);
        this.getNavigation().moveTo(meta.x, meta.y, meta.z, velocidad);
    }

    // Imita una voz y, a veces, manda un mensaje de chat con el nombre de otro jugador.
    private void imitar(ServerLevel level, ServerPlayer presa) {
        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                ModSonidos.WENDIGO_IMITA, SoundSource.HOSTILE, 1.4f, 0.85f + this.random.nextFloat() * 0.3f);
        if (this.random.nextFloat() < 0.45f) {
            // The list is copied so that removing the prey does not change the server's own player
            // list.
            List<ServerPlayer> otros = new ArrayList<>(level.getServer().getPlayerList().getPlayers());
            otros.remove(presa);
            // With no other players online, the name is the prey's own or "???", each half the
            // time.
            String nombre = otros.isEmpty()
                    ? (this.random.nextBoolean() ? presa.getGameProfile().name() : "???")
                    : otros.get(this.random.nextInt(otros.size())).getGameProfile().name();
            String texto = VOCES[this.random.nextInt(VOCES.length)];
            // Shaped like a normal player chat line, "<name> text", but sent only to the prey.
            presa.sendSystemMessage(Component.literal("<" + nombre + "> " + texto)
                    .withStyle(ChatFormatting.WHITE));
        }
    }

    private void empezarCaza(ServerLevel level, ServerPlayer presa) {
        this.entityData.set(CAZANDO, true);
        this.entityData.set(RUGIENDO, 36);
        this.setTarget(presa);
        persecucion.empezar(presa);
        this.getNavigation().stop();
        level.playSound(null, this.getX(), this.getY(), this.getZ(),
                ModSonidos.WENDIGO_RUGIDO, SoundSource.HOSTILE, 4.0f, 1.0f);
        // Shakes the screens of players within a radius of 40 around the mob.
        Sustos.sacudirCerca(level, this, 40.0);
    }

    private ServerPlayer presaMasCercana(ServerLevel level) {
        ServerPlayer mejor = null;
        // Squared distances are compared, so 6400 means 80 blocks. A strict less-than keeps the
        // first player found when two are tied.
        double mejorDist = 80 * 80;
        for (ServerPlayer p : level.players()) {
            if (p.isSpectator() || !p.isAlive()) continue;
            double d = p.distanceToSqr(this);
            if (d < mejorDist) {
                mejorDist = d;
                mejor = p;
            }
        }
        return mejor;
    }

    @Override
    public boolean doHurtTarget(ServerLevel level, Entity target) {
        boolean ok = super.doHurtTarget(level, target);
        if (ok && target instanceof ServerPlayer p) {
            // Slowness amplifier 1 is level II for 30 ticks, applied only when the hit lands.
            p.addEffect(new MobEffectInstance(MobEffects.SLOWNESS, 30, 1), this);
            // The first successful hit sends the Wendigo face and notifies Director. Later hits
            // send a shake.
            if (!this.yaAsusto) {
                this.yaAsusto = true;
                Sustos.enviar(p, SustoPayload.CARA_WENDIGO, this.getId(), "");
                Director.alSustar(p, 60);
            } else {
                Sustos.enviar(p, SustoPayload.SACUDIDA, this.getId(), "");
            }
        }
        return ok;
    }

    // --- sonidos ---

    @Override
    protected SoundEvent getAmbientSound() { return isCazando() ? ModSonidos.WENDIGO_RESPIRA : null; }

    @Override
    protected SoundEvent getHurtSound(DamageSource s) { return ModSonidos.WENDIGO_HERIDO; }

    @Override
    protected SoundEvent getDeathSound() { return ModSonidos.WENDIGO_MUERE; }

    /**
     * Always returns false, so falls never hurt it.
     */
    @Override
    public boolean causeFallDamage(double dist, float mult, DamageSource src) { return false; }

    // Solo desaparece por distancia si está a más de 128 bloques.
    @Override
    public boolean removeWhenFarAway(double dist) { return dist > 128 * 128; }
}

// Stand-in for the host (Minecraft): an entity in a level: position, rotation, plain physics, synched data.
package net.minecraft.world.entity;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import net.minecraft.commands.arguments.EntityAnchorArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.ValueInput;
import net.minecraft.world.level.storage.ValueOutput;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static int nextId;
    private final int id = ++nextId;
    private final EntityType<?> type;
    private Level level;
    protected UUID uuid = UUID.randomUUID();
    protected final RandomSource random = RandomSource.create();
    protected final SynchedEntityData entityData;
    private double x, y, z;
    public double xo, yo, zo;
    private float yRot, xRot;
    public float yRotO, xRotO;
    private Vec3 deltaMovement = Vec3.ZERO;
    private AABB bb;
    private boolean onGround;
    public boolean horizontalCollision;
    public int tickCount;
    private float walkDist, nextStep = 1;
    private RemovalReason removalReason;

    protected Entity(EntityType<?> type, Level level) {
        this.type = type;
        this.level = level;
        SynchedEntityData.Builder data = new SynchedEntityData.Builder();
        defineSynchedData(data);
        entityData = data.build();
        setPos(0, 0, 0);
    }

    // A plain entity has no synched or saved data and takes no damage; subclasses add them.
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
    }

    protected void readAdditionalSaveData(ValueInput input) {
    }

    protected void addAdditionalSaveData(ValueOutput output) {
    }

    public boolean hurtServer(ServerLevel level, DamageSource source, float amount) {
        return false;
    }

    public void tick() {
        xo = x;
        yo = y;
        zo = z;
        yRotO = yRot;
        xRotO = xRot;
        // Here every entity below the floor takes 4 out-of-world damage each tick through
        // hurtServer; in the game a plain entity is discarded instead, and only living entities
        // take that damage.
        if (y < level.getMinY() - 64 && level instanceof ServerLevel sl) hurtServer(sl, damageSources().fellOutOfWorld(), 4);
        tickCount++;
    }

    /** Moves by (dx, dy, dz) against the block shapes, axis by axis, stepping up by the step height. */
    public void move(double dx, double dy, double dz) {
        AABB box = bb;
        double step = maxUpStep();
        List<AABB> walls = level.getBlockCollisions(box.expandTowards(dx, dy, dz).expandTowards(0, step, 0));
        Vec3 m = collide(box, walls, dx, dy, dz);
        if (step > 0 && (m.x != dx || m.z != dz) && (onGround || dy < 0 && m.y != dy)) {
            Vec3 up = collide(box, walls, dx, step, dz);
            up = up.add(0, clip(1, box.move(up.x, up.y, up.z), walls, -up.y), 0);
            if (up.horizontalDistance() > m.horizontalDistance()) m = up;
        }
        setPos(x + m.x, y + m.y, z + m.z);
        horizontalCollision = m.x != dx || m.z != dz;
        onGround = m.y != dy && dy < 0;
        deltaMovement = new Vec3(m.x != dx ? 0 : deltaMovement.x, m.y != dy ? 0 : deltaMovement.y, m.z != dz ? 0 : deltaMovement.z);
        walkDist += (float) m.horizontalDistance() * 0.6f;
        if (onGround && walkDist > nextStep) {
            nextStep = (int) walkDist + 1;
            BlockPos below = BlockPos.containing(x, y - 0.2, z);
            BlockState state = level.getBlockState(below);
            if (!state.isAir()) playStepSound(below, state);
        }
    }

    private static Vec3 collide(AABB box, List<AABB> walls, double dx, double dy, double dz) {
        dy = clip(1, box, walls, dy);
        box = box.move(0, dy, 0);
        // X is always clipped before Z; the game clips the larger of the two horizontal movements
        // first, so sliding along corners can differ.
        dx = clip(0, box, walls, dx);
        dz = clip(2, box.move(dx, 0, 0), walls, dz);
        return new Vec3(dx, dy, dz);
    }

    private static double clip(int axis, AABB b, List<AABB> walls, double d) {
        for (AABB w : walls) {
            boolean across = true;
            for (int a = 0; a < 3; a++) {
                if (a != axis && (lo(w, a) >= hi(b, a) - 1e-7 || hi(w, a) <= lo(b, a) + 1e-7)) across = false;
            }
            if (!across) continue;
            if (d > 0 && lo(w, axis) >= hi(b, axis) - 1e-7) d = Math.min(d, lo(w, axis) - hi(b, axis));
            else if (d < 0 && hi(w, axis) <= lo(b, axis) + 1e-7) d = Math.max(d, hi(w, axis) - lo(b, axis));
        }
        return d;
    }

    private static double lo(AABB b, int a) {
        return a == 0 ? b.minX : a == 1 ? b.minY : b.minZ;
    }

    private static double hi(AABB b, int a) {
        return a == 0 ? b.maxX : a == 1 ? b.maxY : b.maxZ;
    }

    protected float maxUpStep() {
        return 0;
    }

    protected void playStepSound(BlockPos pos, BlockState state) {
        playSound(state.getSoundType().getStepSound(), 0.15f, 1);
    }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, x, y, z, sound, getSoundSource(), volume, pitch);
    }

    public SoundSource getSoundSource() {
        return SoundSource.NEUTRAL;
    }

    /** What /summon hands over: NoAI, Rotation and the rest through readAdditionalSaveData. */
    public void load(Map<String, Object> tag) {
        // Only Rotation is read from the base fields; the game's load also restores position,
        // motion, UUID and the other base fields.
        if (tag.get("Rotation") instanceof List<?> r && r.size() == 2) {
            snapTo(x, y, z, ((Number) r.get(0)).floatValue(), ((Number) r.get(1)).floatValue());
        }
        readAdditionalSaveData(new ValueInput(tag));
    }

    public boolean causeFallDamage(double distance, float multiplier, DamageSource source) {
        return false;
    }

    public DamageSources damageSources() {
        return DamageSources.INSTANCE;
    }

    public void lookAt(EntityAnchorArgument.Anchor anchor, Vec3 target) {
        Vec3 d = target.subtract(anchor.apply(this));
        // Unlike the game, neither angle is wrapped, so yaw falls in (-270, 90]: a target straight
        // at -Z gives atan2 of -90, so yaw is -90 - 90 = -180.
        setXRot((float) -Math.toDegrees(Math.atan2(d.y, d.horizontalDistance())));
        setYRot((float) Math.toDegrees(Math.atan2(d.z, d.x)) - 90);
        yRotO = yRot;
        xRotO = xRot;
    }

    public void snapTo(double x, double y, double z, float yRot, float xRot) {
        setPos(x, y, z);
        xo = x;
        yo = y;
        zo = z;
        setYRot(yRot);
        setXRot(xRot);
        yRotO = yRot;
        xRotO = xRot;
    }

    public void snapTo(Vec3 pos) {
        snapTo(pos.x, pos.y, pos.z, yRot, xRot);
    }

    public void teleportTo(double x, double y, double z) {
        snapTo(x, y, z, yRot, xRot);
    }

    public void setPos(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
        float w = getBbWidth() / 2;
        bb = new AABB(x - w, y, z - w, x + w, y + getBbHeight(), z + w);
    }

    public int getId() {
        return id;
    }

    public UUID getUUID() {
        return uuid;
    }

    public EntityType<?> getType() {
        return type;
    }

    public Level level() {
        return level;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public RandomSource getRandom() {
        return random;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }

    public int getBlockY() {
        return Mth.floor(y);
    }

    public Vec3 position() {
        return new Vec3(x, y, z);
    }

    public BlockPos blockPosition() {
        return BlockPos.containing(x, y, z);
    }

    public float getBbWidth() {
        return type.getWidth();
    }

    public float getBbHeight() {
        return type.getHeight();
    }

    public AABB getBoundingBox() {
        return bb;
    }

    public float getEyeHeight() {
        return type.getEyeHeight();
    }

    public double getEyeY() {
        return y + getEyeHeight();
    }

    public Vec3 getEyePosition() {
        return new Vec3(x, getEyeY(), z);
    }

    public Vec3 getDeltaMovement() {
        return deltaMovement;
    }

    public void setDeltaMovement(Vec3 v) {
        deltaMovement = v;
    }

    public void setDeltaMovement(double dx, double dy, double dz) {
        deltaMovement = new Vec3(dx, dy, dz);
    }

    public boolean onGround() {
        return onGround;
    }

    public float getYRot() {
        return yRot;
    }

    public void setYRot(float yRot) {
        // Any value is stored here; the game refuses non-finite rotations and keeps the old one,
        // and setXRot below behaves the same way.
        this.yRot = yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public void setXRot(float xRot) {
        this.xRot = xRot;
    }

    public float getViewYRot(float partial) {
        return Mth.lerp(partial, yRotO, yRot);
    }

    public float getViewXRot(float partial) {
        return Mth.lerp(partial, xRotO, xRot);
    }

    /** Yaw 0 looks to +Z, yaw 90 to -X; positive pitch looks down. */
    public Vec3 getViewVector(float partial) {
        return Vec3.directionFromRotation(getViewXRot(partial), getViewYRot(partial));
    }

    public Vec3 getLookAngle() {
        return getViewVector(1);
    }

    public double distanceToSqr(Vec3 p) {
        return position().distanceToSqr(p);
    }

    public double distanceToSqr(Entity e) {
        return distanceToSqr(e.position());
    }

    public float distanceTo(Entity e) {
        return (float) Math.sqrt(distanceToSqr(e));
    }

    public boolean isInWater() {
        // This tests the fluid at the block position, so any fluid, lava too, counts; the game
        // uses a water flag that is updated each tick from the entity's box.
        return !level.getFluidState(blockPosition()).isEmpty();
    }

    public boolean isAlive() {
        return !isRemoved();
    }

    public boolean isRemoved() {
        return removalReason != null;
    }

    public void discard() {
        remove(RemovalReason.DISCARDED);
    }

    public void remove(RemovalReason reason) {
        // Only the first reason is recorded; the game's remove also makes the level drop the
        // entity, which PlayerList here does itself through getEntities().
        if (removalReason == null) removalReason = reason;
    }

    public enum RemovalReason {
        KILLED, DISCARDED, UNLOADED_WITH_PLAYER, CHANGED_DIMENSION
    }
}

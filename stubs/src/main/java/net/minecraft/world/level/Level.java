// Stand-in for the host (Minecraft): a level (blocks, chunks, light, time, stored entities); sounds are up to the side.
package net.minecraft.world.level;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.core.*;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.*;
import net.minecraft.sounds.*;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.DoubleBlockHalf;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.*;
import net.minecraft.world.phys.shapes.VoxelShape;

public abstract class Level implements BlockGetter {
    public static final ResourceKey<Level> OVERWORLD =
            ResourceKey.create(Registries.DIMENSION, Identifier.withDefaultNamespace("overworld"));
    private final ResourceKey<Level> dimension;
    protected final LevelData data;
    private final boolean clientSide;
    protected final RandomSource random = RandomSource.create();

    protected Level(ResourceKey<Level> dimension, LevelData data, boolean clientSide) {
        this.dimension = dimension;
        this.data = data;
        this.clientSide = clientSide;
    }

    public LevelData getLevelData() { return data; }

    public ResourceKey<Level> dimension() { return dimension; }

    public boolean isClientSide() { return clientSide; }

    public RandomSource getRandom() { return random; }

    /** The chunk, generated from the flat layers on its first load. */
    public LevelChunk getChunk(int cx, int cz) {
        LevelChunk c = getChunkIfLoaded(cx, cz);
        if (c == null) {
            c = new LevelChunk(new ChunkPos(cx, cz), data);
            data.chunks.put(c.getPos(), c);
            onChunkLoad(c, true);
        }
        return c;
    }

    /** Hook for a chunk's first load (the server level fires its event). */
    protected void onChunkLoad(LevelChunk chunk, boolean generated) {
    }

    public LevelChunk getChunkIfLoaded(int cx, int cz) { return data.chunks.get(new ChunkPos(cx, cz)); }

    public Collection<LevelChunk> loadedChunks() { return data.chunks.values(); }

    public boolean isLoaded(BlockPos pos) {
        return !isOutsideBuildHeight(pos.getY()) && getChunkIfLoaded(pos.getX() >> 4, pos.getZ() >> 4) != null;
    }

    public boolean isOutsideBuildHeight(int y) { return y < data.minY || y >= data.minY + data.height; }

    public int getMinY() { return data.minY; }

    public int getMaxY() { return data.minY + data.height - 1; }

    public int getHeight() { return data.height; }

    public int getSeaLevel() { return data.seaLevel; }

    public BlockState getBlockState(BlockPos pos) {
        // This is plain air here, where Minecraft gives void air outside the build height.
        if (isOutsideBuildHeight(pos.getY())) return Blocks.AIR.defaultBlockState();
        return getChunk(pos.getX() >> 4, pos.getZ() >> 4).getBlockState(pos);
    }

    public FluidState getFluidState(BlockPos pos) { return getBlockState(pos).getFluidState(); }

    public BlockEntity getBlockEntity(BlockPos pos) { return data.blockEntities.get(pos); }

    /** Sets the block (and a door's upper half with its lower one); false when nothing changed. */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        if (isOutsideBuildHeight(pos.getY())) return false;
        // The flags are ignored here, so no neighbour updates or client sync follow, unlike
        // Minecraft.
        BlockState old = getChunk(pos.getX() >> 4, pos.getZ() >> 4).setBlockState(pos, state);
        if (old == state) return false;
        if (old.getBlock() != state.getBlock()) {
            data.blockEntities.remove(pos);
            BlockEntity be = state.getBlock().newBlockEntity(pos);
            if (be != null) data.blockEntities.put(pos, be);
        }
        int light = state.getLightEmission();
        if (light > 0) data.lights.put(pos, light);
        else data.lights.remove(pos);
        // In Minecraft the upper door half is placed by the door block itself, while here setting
        // any lower half also writes the upper one.
        if (state.getBlock() instanceof DoorBlock && state.getValue(DoorBlock.HALF) == DoubleBlockHalf.LOWER)
            setBlock(pos.above(), state.setValue(DoorBlock.HALF, DoubleBlockHalf.UPPER), flags);
        return true;
    }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, 3); }

    public boolean removeBlock(BlockPos pos, boolean isMoving) {
        // This is always air here, where Minecraft leaves the block's fluid in place.
        return setBlock(pos, Blocks.AIR.defaultBlockState(), 3);
    }

    /** Collision boxes of the blocks that overlap the box, in world coordinates. */
    public List<AABB> getBlockCollisions(AABB box) {
        List<AABB> out = new ArrayList<>();
        for (BlockPos p : BlockPos.betweenClosed(BlockPos.containing(box.minX, box.minY, box.minZ),
                BlockPos.containing(box.maxX, box.maxY, box.maxZ)))
            for (AABB b : getBlockState(p).getCollisionShape(this, p).move(p.getX(), p.getY(), p.getZ()).toAabbs())
                if (b.intersects(box)) out.add(b);
        return out;
    }

    public boolean noCollision(AABB box) { return getBlockCollisions(box).isEmpty(); }

    /** Top block that blocks motion, plus one (every type is the same here). */
    public int getHeight(Heightmap.Types type, int x, int z) { return getChunk(x >> 4, z >> 4).getHeight(x, z); }

    public boolean canSeeSky(BlockPos pos) {
        return data.hasSkyLight && pos.getY() >= getHeight(Heightmap.Types.MOTION_BLOCKING, pos.getX(), pos.getZ());
    }

    /** Sky: 15 under open sky, else 0. Block: brightest emitter less its block distance. */
    public int getBrightness(LightLayer layer, BlockPos pos) {
        if (layer == LightLayer.SKY) return canSeeSky(pos) ? 15 : 0;
        int best = 0;
        // The distance here ignores the blocks in between, while Minecraft's block light is
        // stopped by opaque blocks.
        for (var e : data.lights.entrySet()) best = Math.max(best, e.getValue() - e.getKey().distManhattan(pos));
        return best;
    }

    /** The light that counts at the position: sky light darkened at night, or block light. */
    public int getMaxLocalRawBrightness(BlockPos pos) {
        // Night takes off a flat 11 here, where Minecraft darkens the sky gradually through dusk
        // and dawn.
        int sky = getBrightness(LightLayer.SKY, pos) - (isBrightOutside() ? 0 : 11);
        return Math.max(sky, getBrightness(LightLayer.BLOCK, pos));
    }

    public long getDayTime() { return data.dayTime; }

    public void setDayTime(long time) { data.dayTime = time; }

    public long getGameTime() { return data.gameTime; }

    /** Daytime (0..12999 of each day) in a level with sky light. */
    public boolean isBrightOutside() { return data.hasSkyLight && Math.floorMod(data.dayTime, 24000L) < 13000; }

    public boolean isDarkOutside() { return !isBrightOutside(); }

    /**
     * One biome covers every position here, unlike Minecraft's biomes, which vary by position.
     */
    public Holder<Biome> getBiome(BlockPos pos) { return data.biome; }

    public Difficulty getDifficulty() { return data.difficulty; }

    public LevelData.RespawnData getRespawnData() { return data.getRespawnData(); }

    /** Walks the ray in steps of 1/16 block; the first block shape it enters is hit on the face it came through. */
    public BlockHitResult clip(ClipContext c) {
        Vec3 d = c.to().subtract(c.from()), prev = c.from();
        int n = (int) (d.length() * 16) + 1;
        for (int i = 0; i <= n; prev = c.from().add(d.scale((double) i++ / n))) {
            Vec3 at = c.from().add(d.scale((double) i / n));
            BlockPos pos = BlockPos.containing(at);
            BlockState s = getBlockState(pos);
            boolean water = c.fluid() == ClipContext.Fluid.ANY && !s.getFluidState().isEmpty();
            // Fluids count as full blocks here, where Minecraft uses the fluid's own height.
            VoxelShape shape = water ? VoxelShape.FULL : s.getShape(this, pos);
            for (AABB b : shape.move(pos.getX(), pos.getY(), pos.getZ()).toAabbs())
                if (b.contains(at)) return new BlockHitResult(at, face(b, prev), pos, i == 0);
        }
        BlockPos end = BlockPos.containing(c.to());
        return BlockHitResult.miss(c.to(), face(new AABB(end), c.from()), end);
    }

    private static Direction face(AABB b, Vec3 from) {
        return from.y >= b.maxY ? Direction.UP : from.y < b.minY ? Direction.DOWN : from.x < b.minX ? Direction.WEST
                : from.x >= b.maxX ? Direction.EAST : from.z < b.minZ ? Direction.NORTH : Direction.SOUTH;
    }

    public List<Entity> getEntities() { return data.entities; }

    public Entity getEntity(int id) {
        for (Entity e : data.entities) if (e.getId() == id) return e;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : data.entities)
            if (type.isInstance(e) && !e.isRemoved() && e.getBoundingBox().intersects(box) && filter.test(type.cast(e)))
                out.add(type.cast(e));
        return out;
    }

    public abstract void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category,
            float volume, float pitch);

    public void playSound(Entity source, BlockPos pos, SoundEvent sound, SoundSource category, float volume, float pitch) {
        playSound(source, pos.getX() + 0.5, pos.getY() + 0.5, pos.getZ() + 0.5, sound, category, volume, pitch);
    }
}

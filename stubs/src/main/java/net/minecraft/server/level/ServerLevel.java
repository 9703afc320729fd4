// Stand-in for the host (Minecraft): a level on the server: chunk loading around players, entity ticking, sounds.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerChunkEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelData;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.phys.Vec3;

public class ServerLevel extends Level {
    /** Chunks within this many chunks of a player are loaded. */
    private static final int LOAD_DISTANCE = 6;
    private final MinecraftServer server;
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, LevelData data) {
        super(dimension, data, false);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerChunkCache getChunkSource() {
        return chunkSource;
    }

    public List<ServerPlayer> players() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : getEntities()) {
            if (e instanceof ServerPlayer p) {
                players.add(p);
            }
        }
        return players;
    }

    /** Advances time, loads the chunks around players, ticks entities and drops removed ones. */
    public void tick() {
        getLevelData().tickTime();
        for (ServerPlayer p : players()) {
            int cx = p.blockPosition().getX() >> 4, cz = p.blockPosition().getZ() >> 4;
            for (int x = cx - LOAD_DISTANCE; x <= cx + LOAD_DISTANCE; x++) {
                for (int z = cz - LOAD_DISTANCE; z <= cz + LOAD_DISTANCE; z++) {
                    getChunk(x, z);
                }
            }
        }
        for (Entity e : List.copyOf(getEntities())) {
            if (!e.isRemoved() && e.level() == this) {
                e.tick();
            }
        }
        getEntities().removeIf(Entity::isRemoved);
    }

    @Override
    protected void onChunkLoad(LevelChunk chunk, boolean generated) {
        for (ServerChunkEvents.Load listener : ServerChunkEvents.CHUNK_LOAD.listeners()) {
            listener.onChunkLoad(this, chunk, generated);
        }
    }

    /** Adds the entity and fires ENTITY_LOAD. */
    public boolean addFreshEntity(Entity entity) {
        getEntities().add(entity);
        for (ServerEntityEvents.Load listener : ServerEntityEvents.ENTITY_LOAD.listeners()) {
            listener.onLoad(entity, this);
        }
        return true;
    }

    public void addNewPlayer(ServerPlayer player) {
        addFreshEntity(player);
    }

    /** Prints the sound once for each player in range (16 blocks, or 16 × volume when louder), except the source. */
    @Override
    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category,
            float volume, float pitch) {
        double range = 16.0 * Math.max(1.0F, volume);
        for (ServerPlayer p : players()) {
            double dx = p.getX() - x, dy = p.getY() - y, dz = p.getZ() - z;
            if (p != source && dx * dx + dy * dy + dz * dz < range * range) {
                System.out.println(String.format(Locale.ROOT, "[sound] %s %.1f %.1f %.1f", sound.location(), x, y, z));
            }
        }
    }

    /**
     * Particles are not drawn: prints {@code [particle] id x y z count} once for each player within 32 blocks
     * (512 with overrideLimiter); returns how many players got them.
     */
    public int sendParticles(ParticleOptions type, boolean overrideLimiter, boolean alwaysShow, double x, double y,
            double z, int count, double dx, double dy, double dz, double speed) {
        double range = overrideLimiter ? 512.0 : 32.0;
        int sent = 0;
        for (ServerPlayer p : players()) {
            if (p.distanceToSqr(new Vec3(x, y, z)) < range * range) {
                System.out.println(String.format(Locale.ROOT, "[particle] %s %.1f %.1f %.1f %d", type.id(), x, y, z, count));
                sent++;
            }
        }
        return sent;
    }
}

// Stand-in for the host (Minecraft): the client's view of the server level the player is in.
package net.minecraft.client.multiplayer;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ClientLevel extends Level {
    private final ServerLevel viewed;

    /** Shares the server level's data: the same blocks, time and entity objects. */
    public ClientLevel(ServerLevel viewed) {
        super(viewed.dimension(), viewed.getLevelData(), true);
        this.viewed = viewed;
    }

    public ServerLevel viewed() {
        return viewed;
    }

    public Iterable<Entity> entitiesForRendering() {
        return List.copyOf(getEntities());
    }

    /** The day time of the overworld, whichever level this is. */
    public long getOverworldClockTime() {
        return viewed.getServer().overworld().getDayTime();
    }

    /** Plays the sound if the local player is within 16 blocks (16 × volume when louder). */
    public void playLocalSound(double x, double y, double z, SoundEvent sound, SoundSource source,
                               float volume, float pitch, boolean distanceDelay) {
        Player player = Minecraft.getInstance().player;
        double range = 16.0 * Math.max(1f, volume);
        if (player != null && player.position().distanceToSqr(new Vec3(x, y, z)) <= range * range) {
            Minecraft.getInstance().getSoundManager().play(new SimpleSoundInstance(sound, volume, pitch, false, x, y, z));
        }
    }

    @Override
    public void playSound(Entity source, double x, double y, double z, SoundEvent sound, SoundSource category,
                          float volume, float pitch) {
        playLocalSound(x, y, z, sound, category, volume, pitch, false);
    }
}

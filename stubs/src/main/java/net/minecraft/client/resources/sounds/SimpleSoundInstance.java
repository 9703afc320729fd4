// Stand-in for the host (Minecraft): a plain sound instance.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;
import net.minecraft.sounds.SoundEvent;

public class SimpleSoundInstance implements SoundInstance {
    private final Identifier id;
    private final float volume;
    private final float pitch;
    private final boolean relative;
    private final double x;
    private final double y;
    private final double z;

    /**
     * Unlike Minecraft's, keeps no sound source, attenuation, looping or delay; Minecraft's forUI
     * sets the master source and no attenuation.
     */
    public SimpleSoundInstance(SoundEvent sound, float volume, float pitch, boolean relative, double x, double y, double z) {
        this.id = sound.location();
        this.volume = volume;
        this.pitch = pitch;
        this.relative = relative;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public static SimpleSoundInstance forUI(SoundEvent sound, float pitch, float volume) {
        return new SimpleSoundInstance(sound, volume, pitch, true, 0, 0, 0);
    }

    @Override
    public Identifier getIdentifier() {
        return id;
    }

    @Override
    public boolean isRelative() {
        return relative;
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getZ() {
        return z;
    }

    @Override
    public float getVolume() {
        return volume;
    }

    @Override
    public float getPitch() {
        return pitch;
    }
}

// Stand-in for the host (Minecraft): a sound to play, in the world or on the UI.
package net.minecraft.client.resources.sounds;

import net.minecraft.resources.Identifier;

public interface SoundInstance {
    Identifier getIdentifier();

    /** True for UI sounds, which have no position. */
    boolean isRelative();

    double getX();

    double getY();

    double getZ();

    float getVolume();

    float getPitch();
}

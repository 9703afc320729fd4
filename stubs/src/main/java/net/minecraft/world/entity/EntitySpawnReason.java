// Stand-in for the host (Minecraft): why an entity was created.
package net.minecraft.world.entity;

public enum EntitySpawnReason {
    NATURAL, COMMAND, EVENT
}

// Stand-in for the host (Minecraft): the value type of a synched entity field.
package net.minecraft.network.syncher;

public record EntityDataSerializer<T>(Class<T> type) {
}

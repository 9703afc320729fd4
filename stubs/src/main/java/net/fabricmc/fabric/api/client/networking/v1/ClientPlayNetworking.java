// Stand-in for the host (Fabric API): client side of the play payloads.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.impl.networking.NetworkQueues;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;

public final class ClientPlayNetworking {
    private ClientPlayNetworking() {
    }

    /** False when the type already has a receiver. */
    public static <T extends CustomPacketPayload> boolean registerGlobalReceiver(CustomPacketPayload.Type<T> type,
            PlayPayloadHandler<T> handler) {
        PayloadTypeRegistry.clientboundPlay().codec(type);
        return NetworkQueues.CLIENT_RECEIVERS.putIfAbsent(type, handler) == null;
    }

    /** True once the server has a receiver for the type. */
    public static boolean canSend(CustomPacketPayload.Type<?> type) {
        return NetworkQueues.SERVER_RECEIVERS.containsKey(type);
    }

    public static void send(CustomPacketPayload payload) {
        NetworkQueues.toServer(payload);
    }

    @FunctionalInterface
    public interface PlayPayloadHandler<T extends CustomPacketPayload> {
        void receive(T payload, Context context);
    }

    public record Context(Minecraft client) {
    }
}

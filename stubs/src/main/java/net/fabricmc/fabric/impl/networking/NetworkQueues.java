// Stand-in for the host (Fabric API): payloads queued as bytes between the local client and the server.
package net.fabricmc.fabric.impl.networking;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class NetworkQueues {
    public static final Map<CustomPacketPayload.Type<?>, ServerPlayNetworking.PlayPayloadHandler<?>> SERVER_RECEIVERS = new HashMap<>();
    public static final Map<CustomPacketPayload.Type<?>, ClientPlayNetworking.PlayPayloadHandler<?>> CLIENT_RECEIVERS = new HashMap<>();
    private static final List<Packet> TO_SERVER = new ArrayList<>();
    private static final List<Packet> TO_CLIENT = new ArrayList<>();

    private record Packet(CustomPacketPayload.Type<?> type, RegistryFriendlyByteBuf buf) {
    }

    private NetworkQueues() {
    }

    public static void toServer(CustomPacketPayload payload) {
        TO_SERVER.add(encode(PayloadTypeRegistry.serverboundPlay(), payload));
    }

    public static void toClient(CustomPacketPayload payload) {
        TO_CLIENT.add(encode(PayloadTypeRegistry.clientboundPlay(), payload));
    }

    /** Handles the payloads the client sent, as sent by the local player (the first one). */
    @SuppressWarnings("unchecked")
    public static void deliverToServer(MinecraftServer server) {
        for (Packet p : drain(TO_SERVER)) {
            CustomPacketPayload payload = decode(PayloadTypeRegistry.serverboundPlay(), p);
            var handler = (ServerPlayNetworking.PlayPayloadHandler<CustomPacketPayload>) SERVER_RECEIVERS.get(p.type());
            List<ServerPlayer> players = server.getPlayerList().getPlayers();
            if (handler != null && !players.isEmpty()) {
                handler.receive(payload, new ServerPlayNetworking.Context(players.get(0)));
            }
        }
    }

    @SuppressWarnings("unchecked")
    public static void deliverToClient() {
        for (Packet p : drain(TO_CLIENT)) {
            CustomPacketPayload payload = decode(PayloadTypeRegistry.clientboundPlay(), p);
            var handler = (ClientPlayNetworking.PlayPayloadHandler<CustomPacketPayload>) CLIENT_RECEIVERS.get(p.type());
            if (handler != null) {
                handler.receive(payload, new ClientPlayNetworking.Context(Minecraft.getInstance()));
            }
        }
    }

    @SuppressWarnings("unchecked")
    private static Packet encode(PayloadTypeRegistry<RegistryFriendlyByteBuf> registry, CustomPacketPayload payload) {
        var codec = (StreamCodec<RegistryFriendlyByteBuf, CustomPacketPayload>) registry.codec(payload.type());
        RegistryFriendlyByteBuf buf = new RegistryFriendlyByteBuf();
        codec.encode(buf, payload);
        return new Packet(payload.type(), buf);
    }

    private static CustomPacketPayload decode(PayloadTypeRegistry<RegistryFriendlyByteBuf> registry, Packet p) {
        CustomPacketPayload payload = (CustomPacketPayload) registry.codec(p.type()).decode(p.buf());
        if (p.buf().readableBytes() > 0) {
            throw new IllegalStateException("Payload " + p.type().id() + " left " + p.buf().readableBytes() + " bytes unread");
        }
        return payload;
    }

    private static List<Packet> drain(List<Packet> queue) {
        List<Packet> copy = List.copyOf(queue);
        queue.clear();
        return copy;
    }
}

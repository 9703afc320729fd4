// Stand-in for the host (Minecraft): the server end of the local client's connection for one player.
package net.minecraft.server.network;

import net.fabricmc.fabric.impl.networking.NetworkQueues;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;

public class ServerGamePacketListenerImpl {
    /** A respawn puts the new player here. */
    public ServerPlayer player;

    public ServerGamePacketListenerImpl(ServerPlayer player) {
        this.player = player;
    }

    public ServerPlayer getPlayer() {
        return player;
    }

    public void send(CustomPacketPayload payload) {
        NetworkQueues.toClient(payload);
    }
}

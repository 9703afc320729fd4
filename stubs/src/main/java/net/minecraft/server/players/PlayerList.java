// Stand-in for the host (Minecraft): the players connected to the server.
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.core.BlockPos;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PlayerList {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();

    public PlayerList(MinecraftServer server) {
        this.server = server;
    }

    public List<ServerPlayer> getPlayers() {
        return players;
    }

    public ServerPlayer getPlayer(UUID id) {
        for (ServerPlayer p : players) {
            if (p.getUUID().equals(id)) {
                return p;
            }
        }
        return null;
    }

    public ServerPlayer getPlayerByName(String name) {
        for (ServerPlayer p : players) {
            if (p.getGameProfile().name().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    /** Connects the player and puts it into its level. */
    public void placeNewPlayer(ServerPlayer player) {
        player.connection = new ServerGamePacketListenerImpl(player);
        players.add(player);
        player.level().addNewPlayer(player);
        LOGGER.info("{} joined the game", player.getGameProfile().name());
    }

    /**
     * Respawn: a new player for the same profile, on the same connection and with the same permission and game
     * mode, takes the dead one's place in this list and at the overworld's spawn; the dead one is removed.
     */
    public void respawn(ServerPlayer old) {
        ServerLevel overworld = server.overworld();
        ServerPlayer fresh = new ServerPlayer(server, overworld, old.getGameProfile());
        fresh.connection = old.connection;
        fresh.connection.player = fresh;
        fresh.permissionLevel = old.permissionLevel;
        fresh.setGameMode(old.gameMode());
        BlockPos spawn = overworld.getRespawnData().pos();
        fresh.snapTo(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5, old.getYRot(), 0);
        fresh.teleported = true;
        players.set(players.indexOf(old), fresh);
        old.level().getEntities().remove(old);
        old.remove(Entity.RemovalReason.DISCARDED);
        overworld.addNewPlayer(fresh);
    }

    /** Fires DISCONNECT, then takes the player out of the list and its level. */
    public void remove(ServerPlayer player) {
        for (ServerPlayConnectionEvents.Disconnect listener : ServerPlayConnectionEvents.DISCONNECT.listeners()) {
            listener.onPlayDisconnect(player.connection, server);
        }
        players.remove(player);
        player.level().getEntities().remove(player);
        player.remove(Entity.RemovalReason.UNLOADED_WITH_PLAYER);
        LOGGER.info("{} left the game", player.getGameProfile().name());
    }
}

// Stand-in for the host (Minecraft): a boss bar shown to chosen players (printed when shown or hidden).
package net.minecraft.server.level;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import net.minecraft.network.chat.Component;
import net.minecraft.world.BossEvent;

public class ServerBossEvent extends BossEvent {
    private final Set<ServerPlayer> players = new LinkedHashSet<>();

    public ServerBossEvent(UUID id, Component name, BossBarColor color, BossBarOverlay overlay) {
        super(id, name, color, overlay);
    }

    public void addPlayer(ServerPlayer player) {
        // Prints a line where Minecraft sends the boss-bar packet to the added player.
        if (players.add(player)) {
            System.out.println("[boss bar] shown: " + name.getString());
        }
    }

    public void removePlayer(ServerPlayer player) {
        if (players.remove(player)) {
            System.out.println("[boss bar] hidden: " + name.getString());
        }
    }

    public void removeAllPlayers() {
        for (ServerPlayer p : List.copyOf(players)) {
            removePlayer(p);
        }
    }

    public List<ServerPlayer> getPlayers() {
        return List.copyOf(players);
    }
}

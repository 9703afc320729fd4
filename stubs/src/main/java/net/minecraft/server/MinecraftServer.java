// Stand-in for the host (Minecraft): the server: its levels, players, queued tasks and tick.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.impl.networking.NetworkQueues;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class MinecraftServer {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this);
    private final List<Runnable> tasks = new ArrayList<>();
    public Commands commands;
    private int tickCount;
    private boolean running = true;

    /** Creates the level of a dimension; the first one added for a key stays. */
    public ServerLevel addLevel(ResourceKey<Level> key, LevelData data) {
        return levels.computeIfAbsent(key, k -> new ServerLevel(this, k, data));
    }

    public ServerLevel getLevel(ResourceKey<Level> key) {
        return levels.get(key);
    }

    public ServerLevel overworld() {
        return levels.get(Level.OVERWORLD);
    }

    public Collection<ServerLevel> getAllLevels() {
        return levels.values();
    }

    public PlayerList getPlayerList() {
        return playerList;
    }

    public int getTickCount() {
        return tickCount;
    }

    /** Queues the task for the start of the next tick. */
    public void execute(Runnable task) {
        tasks.add(task);
    }

    public Commands getCommands() {
        return commands;
    }

    public CommandSourceStack createCommandSourceStack() {
        return CommandSourceStack.console(this);
    }

    public void tickServer() {
        List<Runnable> now = List.copyOf(tasks);
        tasks.clear();
        now.forEach(Runnable::run);
        for (ServerLevel level : List.copyOf(levels.values())) {
            level.tick();
        }
        NetworkQueues.deliverToServer(this);
        // Only END_SERVER_TICK fires here; with Fabric, START_SERVER_TICK also fires at the start
        // of Minecraft's tick.
        for (ServerTickEvents.EndTick listener : ServerTickEvents.END_SERVER_TICK.listeners()) {
            listener.onEndTick(this);
        }
        tickCount++;
    }

    public void setDifficulty(Difficulty difficulty) {
        for (ServerLevel level : levels.values()) {
            level.getLevelData().setDifficulty(difficulty);
        }
    }

    public void setDayTime(long time) {
        for (ServerLevel level : levels.values()) {
            level.setDayTime(time);
        }
    }

    public void halt() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }

    /** Disconnects every player, then fires SERVER_STOPPING. */
    public void stopServer() {
        LOGGER.info("Stopping server");
        // Here players are removed before SERVER_STOPPING fires, whereas under Fabric that event
        // fires as stopping begins, while players are still connected; SERVER_STOPPED is not fired
        // here.
        for (ServerPlayer player : List.copyOf(playerList.getPlayers())) {
            playerList.remove(player);
        }
        for (ServerLifecycleEvents.ServerStopping listener : ServerLifecycleEvents.SERVER_STOPPING.listeners()) {
            listener.onServerStopping(this);
        }
        running = false;
    }
}

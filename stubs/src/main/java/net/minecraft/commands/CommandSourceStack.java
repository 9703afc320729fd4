// Stand-in for the host (Minecraft): who runs a command, where it runs, and where its output goes.
package net.minecraft.commands;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.function.Supplier;
import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CommandSourceStack {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private final MinecraftServer server;
    /** The player who reads the output, or null for the server console (the log). */
    private final ServerPlayer receiver;
    private final ServerLevel level;
    private final Vec3 position;
    private final float yRot;
    private final float xRot;
    private final Entity entity;
    private final int permission;
    private final boolean silent;

    public CommandSourceStack(MinecraftServer server, ServerPlayer receiver, ServerLevel level, Vec3 position,
            float yRot, float xRot, Entity entity, int permission, boolean silent) {
        this.server = server;
        this.receiver = receiver;
        this.level = level;
        this.position = position;
        this.yRot = yRot;
        this.xRot = xRot;
        this.entity = entity;
        this.permission = permission;
        this.silent = silent;
    }

    /** The server console: permission 4, at the overworld spawn, no entity; output to the log. */
    public static CommandSourceStack console(MinecraftServer server) {
        BlockPos spawn = server.overworld().getRespawnData().pos();
        return new CommandSourceStack(server, null, server.overworld(), new Vec3(spawn.getX(), spawn.getY(),
                spawn.getZ()), 0, 0, null, 4, false);
    }

    /** The player's own source: its permission, level, position and rotation; output to its chat. */
    public static CommandSourceStack forPlayer(ServerPlayer p) {
        return new CommandSourceStack(p.level().getServer(), p, p.level(), p.position(), p.getYRot(), p.getXRot(), p,
                p.permissionLevel, false);
    }

    public CommandSourceStack withSuppressedOutput() {
        return new CommandSourceStack(server, receiver, level, position, yRot, xRot, entity, permission, true);
    }

    public CommandSourceStack withEntity(Entity e) {
        return new CommandSourceStack(server, receiver, level, position, yRot, xRot, e, permission, silent);
    }

    public CommandSourceStack withPosition(Vec3 p) {
        return new CommandSourceStack(server, receiver, level, p, yRot, xRot, entity, permission, silent);
    }

    public CommandSourceStack withLevel(ServerLevel l) {
        return new CommandSourceStack(server, receiver, l, position, yRot, xRot, entity, permission, silent);
    }

    public CommandSourceStack withRotation(float y, float x) {
        return new CommandSourceStack(server, receiver, level, position, y, x, entity, permission, silent);
    }

    public MinecraftServer getServer() {
        return server;
    }

    public ServerLevel getLevel() {
        return level;
    }

    public Vec3 getPosition() {
        return position;
    }

    public float getYRot() {
        return yRot;
    }

    public float getXRot() {
        return xRot;
    }

    public Entity getEntity() {
        return entity;
    }

    public boolean hasPermission(int level) {
        return permission >= level;
    }

    public ServerPlayer getPlayerOrException() throws CommandSyntaxException {
        if (entity instanceof ServerPlayer p) {
            return p;
        }
        throw new CommandSyntaxException("A player is required to run this command here");
    }

    /** The entity's name (a player's profile name, else its type id), or "Server" without one. */
    public String getTextName() {
        return entity == null ? "Server" : nameOf(entity);
    }

    static String nameOf(Entity e) {
        return e instanceof ServerPlayer p ? p.getGameProfile().name()
                : String.valueOf(BuiltInRegistries.ENTITY_TYPE.getKey(e.getType()));
    }

    /** To the receiver (chat or log); with broadcastToOps also to the other operators as [name: text]. */
    public void sendSuccess(Supplier<Component> message, boolean broadcastToOps) {
        if (silent) {
            return;
        }
        Component m = message.get();
        send(m);
        if (broadcastToOps) {
            Component note = Component.literal("[" + getTextName() + ": " + m.getString() + "]");
            for (ServerPlayer p : server.getPlayerList().getPlayers()) {
                if (p != receiver && p.permissionLevel >= Commands.LEVEL_GAMEMASTERS) {
                    p.sendSystemMessage(note);
                }
            }
        }
    }

    /** To the receiver in red (a red copy; the caller's text keeps its own style). */
    public void sendFailure(Component message) {
        if (!silent) {
            send(Component.literal(message.getString()).withStyle(ChatFormatting.RED));
        }
    }

    private void send(Component m) {
        if (receiver != null) {
            receiver.sendSystemMessage(m);
        } else {
            LOGGER.info(m.getString());
        }
    }
}

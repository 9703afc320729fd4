// Stand-in for the host (Minecraft): the server's player: chat output, game mode, death and respawn, teleports.
package net.minecraft.server.level;

import com.mojang.authlib.GameProfile;
import java.util.Set;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Relative;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.phys.Vec3;

public class ServerPlayer extends Player {
    public final MinecraftServer server;
    public ServerGamePacketListenerImpl connection;
    public int permissionLevel;
    /** Set by teleports; the client takes the server's rotation once and clears it. */
    public boolean teleported;
    private int deathTime;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
    }

    public MinecraftServer getServer() {
        return server;
    }

    @Override
    public ServerLevel level() {
        return (ServerLevel) super.level();
    }

    public void sendSystemMessage(Component message) {
        sendSystemMessage(message, false);
    }

    public void sendSystemMessage(Component message, boolean overlay) {
        System.out.println((overlay ? "[action bar] " : "[chat] ") + message.getString());
    }

    public void setGameMode(GameType mode) {
        gameType = mode;
    }

    /** A dead player lies 20 ticks (so chases see the death), then a new player takes its place. */
    @Override
    public void tick() {
        if (isDeadOrDying()) {
            if (++deathTime >= 20) server.getPlayerList().respawn(this);
            return;
        }
        super.tick();
    }

    @Override
    public void die(DamageSource source) {
        System.out.println("You died!");
        deathTime = 0;
    }

    @Override
    public void teleportTo(double x, double y, double z) {
        teleportTo(level(), x, y, z, Set.of(), getYRot(), getXRot(), true);
    }

    /** Moves the player, across levels too (out of the old level's entities, into the new one's). */
    public boolean teleportTo(ServerLevel to, double x, double y, double z, Set<Relative> relative,
            float yRot, float xRot, boolean resetCamera) {
        Vec3 p = position();
        if (relative.contains(Relative.X)) x += p.x;
        if (relative.contains(Relative.Y)) y += p.y;
        if (relative.contains(Relative.Z)) z += p.z;
        if (relative.contains(Relative.Y_ROT)) yRot += getYRot();
        if (relative.contains(Relative.X_ROT)) xRot += getXRot();
        if (to != level()) {
            level().getEntities().remove(this);
            setLevel(to);
            to.getEntities().add(this);
        }
        snapTo(x, y, z, yRot, xRot);
        setDeltaMovement(Vec3.ZERO);
        teleported = true;
        return true;
    }
}

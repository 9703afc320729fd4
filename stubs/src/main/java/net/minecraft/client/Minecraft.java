// Stand-in for the host (Minecraft): the client: follows the integrated server's player, ticks, draws frames.
package net.minecraft.client;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.nio.file.Path;

import com.mojang.blaze3d.platform.InputConstants;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.impl.networking.NetworkQueues;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.client.renderer.fog.FogData;
import net.minecraft.client.renderer.fog.FogRenderer;
import net.minecraft.client.sounds.SoundManager;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.repository.PackRepository;

import org.slf4j.LoggerFactory;

public class Minecraft {
    public static final int WIDTH = 854;
    public static final int HEIGHT = 480;
    private static final int RENDER_DISTANCE = 12;
    private static Minecraft instance;

    static {
        System.setProperty("java.awt.headless", "true");
    }

    public LocalPlayer player;
    public ClientLevel level;
    public final Options options;
    public final Gui gui = new Gui();
    public final Font font = new Font();
    private final MinecraftServer server;
    private final SoundManager soundManager = new SoundManager();
    private final PackRepository packRepository = new PackRepository();
    private final Camera camera = new Camera();
    private final FogRenderer fogRenderer = new FogRenderer();
    private final DeltaTracker deltaTracker = DeltaTracker.ONE;
    private ServerPlayer serverPlayer;
    private boolean running = true;
    private FogData lastFog;
    private BufferedImage lastFrame;

    /** Reads options.txt from the working directory (the game directory). */
    public Minecraft(MinecraftServer server) {
        instance = this;
        this.server = server;
        this.options = new Options(Path.of("options.txt"));
    }

    public static Minecraft getInstance() {
        return instance;
    }

    /** The client enters the world of this server player. */
    public void joinWorld(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
        level = new ClientLevel((ServerLevel) serverPlayer.level());
        player = new LocalPlayer(level, serverPlayer.getGameProfile());
        player.setYRot(serverPlayer.getYRot());
        player.setXRot(serverPlayer.getXRot());
        follow();
    }

    public void tick() {
        if (serverPlayer != null) {
            // After a respawn the connection holds a new server player: the client gets a new player too.
            if (serverPlayer.connection.getPlayer() != serverPlayer) joinWorld(serverPlayer.connection.getPlayer());
            else follow();
        }
        NetworkQueues.deliverToClient();
        for (ClientTickEvents.EndTick listener : ClientTickEvents.END_CLIENT_TICK.listeners()) listener.onEndTick(this);
    }

    /** Position, hurt time, health and walk animation from the server; the view is the client's unless teleported. */
    private void follow() {
        ServerPlayer sp = serverPlayer;
        if (level.viewed() != sp.level()) {
            level = new ClientLevel((ServerLevel) sp.level());
            player.setLevel(level);
        }
        player.setPos(sp.getX(), sp.getY(), sp.getZ());
        player.hurtTime = sp.hurtTime;
        player.setHealth(sp.getHealth());
        player.walkAnimation.copyFrom(sp.walkAnimation);
        if (sp.teleported) {
            sp.teleported = false;
            player.setYRot(sp.getYRot());
            player.setXRot(sp.getXRot());
        } else {
            sp.setYRot(player.getYRot());
            sp.setXRot(player.getXRot());
            sp.setYHeadRot(player.getYRot());
        }
    }

    /** One frame: camera, fog, entity render states, then the screen or the HUD into an 854 × 480 image. */
    public void renderFrame() {
        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);
        BufferedImage image = new BufferedImage(WIDTH, HEIGHT, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = image.createGraphics();
        if (level != null && player != null) {
            camera.attach(level, player);
            camera.alignWithEntity(partialTick);
            lastFog = fogRenderer.setupFog(camera, level, RENDER_DISTANCE);
            EntityRenderDispatcher.extractAll(level, camera, partialTick);
            // The world itself is not drawn: the frame shows the fog colour behind the GUI.
            g2.setColor(new Color(lastFog.color.x(), lastFog.color.y(), lastFog.color.z()));
            g2.fillRect(0, 0, WIDTH, HEIGHT);
        }
        GuiGraphicsExtractor graphics = new GuiGraphicsExtractor(g2, WIDTH, HEIGHT);
        Screen screen = gui.screen();
        if (screen != null) {
            screen.extractBackground(graphics, WIDTH / 2, HEIGHT / 2, partialTick);
            screen.extractRenderState(graphics, WIDTH / 2, HEIGHT / 2, partialTick);
        } else {
            gui.extractRenderState(graphics, deltaTracker);
        }
        g2.dispose();
        lastFrame = image;
    }

    /** One press of a key by name: clicks every key mapping bound to it; F2 also saves a screenshot. */
    public void pressKey(String name) {
        InputConstants.Key key = InputConstants.getKey(name);
        if (key == InputConstants.UNKNOWN) {
            LoggerFactory.getLogger("Minecraft").warn("Unknown key: {}", name);
            return;
        }
        KeyMapping.click(key);
        if (key.value() == 291) Screenshot.grab(this, false); // GLFW F2
    }

    /** Opens the screen at the GUI size; it is drawn instead of the HUD. */
    public void setScreenAndShow(Screen screen) {
        if (screen != null) screen.init(this, WIDTH, HEIGHT);
        gui.setScreen(screen);
    }

    /** No pause menu in the stand-in: the game never pauses. */
    public boolean isPaused() {
        return false;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public PackRepository getResourcePackRepository() {
        return packRepository;
    }

    public MinecraftServer getSingleplayerServer() {
        return server;
    }

    public Camera getCamera() {
        return camera;
    }

    public FogData lastFog() {
        return lastFog;
    }

    public BufferedImage lastFrame() {
        return lastFrame;
    }

    public void stop() {
        running = false;
    }

    public boolean isRunning() {
        return running;
    }
}

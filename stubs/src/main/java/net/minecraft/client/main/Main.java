// Stand-in for the host (Minecraft): the game main: mods, levels, the player, 20 ticks a second and typed input.
package net.minecraft.client.main;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.authlib.GameProfile;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystemAlreadyExistsException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.stream.Stream;
import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.loader.api.FabricLoader;
import net.fabricmc.loader.api.ModContainer;
import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.Identifier;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.Bootstrap;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.LevelData;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class Main {
    private static final Logger LOGGER = LoggerFactory.getLogger("Minecraft");
    private static final BlockingQueue<String> INPUT = new LinkedBlockingQueue<>();
    private static volatile boolean inputEnded;
    private static int waitTicks;
    private static MinecraftServer server;
    private static Minecraft minecraft;
    private static ServerPlayer player;

    private Main() {
    }

    /**
     * Unlike Minecraft's main, which reads its launch arguments and opens a window, this ignores
     * args and runs a headless loop of 20 ticks a second fed by lines from standard input, ending
     * once input is used up with no wait left.
     */
    public static void main(String[] args) throws InterruptedException {
        boot();
        Thread reader = new Thread(Main::readInput, "Input reader");
        reader.setDaemon(true);
        reader.start();
        long next = System.nanoTime();
        while (minecraft.isRunning() && server.isRunning() && !(waitTicks == 0 && inputEnded && INPUT.isEmpty())) {
            runTick();
            next += 50_000_000L;
            long delay = next - System.nanoTime();
            if (delay > 0) {
                Thread.sleep(delay / 1_000_000L, (int) (delay % 1_000_000L));
            } else {
                next = System.nanoTime();
            }
        }
        shutdown();
        System.exit(0);
    }

    /** Loads the mods and the levels, calls the entrypoints and puts the player Jugador in the world. */
    public static MinecraftServer boot() {
        ClassLoader loader = Main.class.getClassLoader();
        try {
            FabricLoader fabric = FabricLoader.getInstance();
            for (URL url : Collections.list(loader.getResources("fabric.mod.json"))) {
                fabric.addMod(new ModContainer(read(url)));
            }
            Bootstrap.bootStrap();
            server = new IntegratedServer();
            Identifier biome = Identifier.parse(System.getProperty("world.biome", "minecraft:plains"));
            server.addLevel(Level.OVERWORLD, LevelData.overworld(biome));
            for (URL url : Collections.list(loader.getResources("data"))) {
                addDimensions(loader, path(url));
            }
            LOGGER.info("Loaded {} levels", server.getAllLevels().size());
            for (ModContainer mod : fabric.getAllMods()) {
                for (String name : mod.entrypoints("main")) {
                    ((ModInitializer) create(loader, name)).onInitialize();
                }
            }
            for (ModContainer mod : fabric.getAllMods()) {
                for (String name : mod.entrypoints("client")) {
                    ((ClientModInitializer) create(loader, name)).onInitializeClient();
                }
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("The game could not start", e);
        }
        minecraft = new Minecraft(server);
        server.commands = new Commands();
        ServerLevel overworld = server.overworld();
        // The name is fixed here instead of coming from a username argument; the UUID follows
        // Minecraft's offline scheme, the MD5-based UUID of "OfflinePlayer:" plus the name.
        String name = "Jugador";
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        player = new ServerPlayer(server, overworld, new GameProfile(id, name));
        player.permissionLevel = 4;
        player.setGameMode(GameType.SURVIVAL);
        player.setHealth(player.getMaxHealth());
        BlockPos spawn = overworld.getRespawnData().pos();
        player.setPos(spawn.getX() + 0.5, spawn.getY(), spawn.getZ() + 0.5);
        server.getPlayerList().placeNewPlayer(player);
        minecraft.joinWorld(player);
        return server;
    }

    /** One level for each data/<ns>/dimension/<name>.json under a data folder, typed by its dimension_type file. */
    private static void addDimensions(ClassLoader loader, Path data) throws IOException {
        List<Path> files;
        try (Stream<Path> walk = Files.walk(data)) {
            files = walk.filter(f -> f.toString().endsWith(".json")).toList();
        }
        for (Path f : files) {
            Path rel = data.relativize(f);
            if (rel.getNameCount() < 3 || !rel.getName(1).toString().equals("dimension")) {
                continue;
            }
            String path = rel.subpath(2, rel.getNameCount()).toString().replace('\\', '/');
            Identifier dimension = Identifier.fromNamespaceAndPath(rel.getName(0).toString(), path.substring(0, path.length() - 5));
            JsonObject json;
            try (Reader in = Files.newBufferedReader(f)) {
                json = JsonParser.parseReader(in).getAsJsonObject();
            }
            Identifier type = Identifier.parse(json.get("type").getAsString());
            URL typeUrl = loader.getResource("data/" + type.getNamespace() + "/dimension_type/" + type.getPath() + ".json");
            if (typeUrl == null) {
                LOGGER.error("Missing dimension type {} of dimension {}", type, dimension);
                continue;
            }
            server.addLevel(ResourceKey.create(Registries.DIMENSION, dimension), LevelData.fromJson(json, read(typeUrl)));
        }
    }

    /** A class path resource as a Path, opening the jar's file system when needed. */
    private static Path path(URL url) throws IOException, URISyntaxException {
        URI uri = url.toURI();
        if (uri.getScheme().equals("jar")) {
            try {
                FileSystems.newFileSystem(uri, Map.of());
            } catch (FileSystemAlreadyExistsException e) {
                // already open
            }
        }
        return Path.of(uri);
    }

    private static JsonObject read(URL url) throws IOException {
        try (Reader in = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject();
        }
    }

    private static Object create(ClassLoader loader, String name) throws ReflectiveOperationException {
        return Class.forName(name, true, loader).getDeclaredConstructor().newInstance();
    }

    private static void readInput() {
        try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                INPUT.add(line);
            }
        } catch (IOException e) {
            LOGGER.error("Standard input failed", e);
        } finally {
            inputEnded = true;
        }
    }

    /** One tick: at most one typed line (none while waiting), the server, the client and a frame. */
    public static void runTick() {
        if (waitTicks > 0) {
            waitTicks--;
        } else {
            String line = INPUT.poll();
            if (line != null) {
                handleLine(line);
            }
        }
        // Server, client and frame run in turn on this one thread, whereas Minecraft runs the
        // integrated server on a thread of its own.
        server.tickServer();
        minecraft.tick();
        minecraft.renderFrame();
    }

    /** A typed line: /command, key <name>, use <item> <x> <y> <z> <face> or wait <ticks>. */
    public static void handleLine(String line) {
        player = player.connection.getPlayer(); // a respawn puts a new player on the connection
        line = line.strip();
        if (line.startsWith("/")) {
            server.getCommands().performPrefixedCommand(CommandSourceStack.forPlayer(player), line);
            return;
        }
        String[] w = line.split("\\s+");
        try {
            switch (w[0]) {
                case "" -> {
                }
                case "key" -> minecraft.pressKey(w[1]);
                case "wait" -> waitTicks = Integer.parseInt(w[1]);
                case "use" -> use(w[1],
                        new BlockPos(Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4])),
                        Direction.valueOf(w[5].toUpperCase(Locale.ROOT)));
                default -> LOGGER.warn("Unknown input: {}", line);
            }
        } catch (IndexOutOfBoundsException | IllegalArgumentException e) {
            LOGGER.warn("Bad input '{}': {}", line, e.getMessage());
        }
    }

    /** Right-click on a face holding the item: UseBlockCallback, then a block item places its block on PASS. */
    private static void use(String id, BlockPos pos, Direction face) {
        Item item = Items.byId(Identifier.parse(id));
        if (item == null) {
            throw new IllegalArgumentException("Unknown item " + id);
        }
        ServerLevel level = player.level();
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item));
        Vec3 at = new Vec3(pos.getX() + 0.5 + face.getStepX() * 0.5, pos.getY() + 0.5 + face.getStepY() * 0.5,
                pos.getZ() + 0.5 + face.getStepZ() * 0.5);
        BlockHitResult hit = new BlockHitResult(at, face, pos, false);
        for (UseBlockCallback listener : UseBlockCallback.EVENT.listeners()) {
            if (listener.interact(player, level, InteractionHand.MAIN_HAND, hit) != InteractionResult.PASS) {
                return;
            }
        }
        // Placement here only fills an air block beside the face with the block's default state;
        // Minecraft's block items also replace replaceable blocks, pick a state for the placement
        // and use up the stack.
        BlockPos target = pos.relative(face);
        if (item.getBlock() != null && level.getBlockState(target).isAir()) {
            level.setBlock(target, item.getBlock().defaultBlockState(), 3);
        }
    }

    /** Takes the player out (DISCONNECT) and fires SERVER_STOPPING. */
    public static void shutdown() {
        server.stopServer();
    }
}

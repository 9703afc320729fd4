// Stand-in for the host (Minecraft): the state of a level, shared by the server level and the client's view of it.
package net.minecraft.world.level;

import com.google.gson.*;
import java.util.*;
import net.minecraft.core.*;
import net.minecraft.resources.Identifier;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.*;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class LevelData {
    public record RespawnData(BlockPos pos) {}

    public final int minY, height, seaLevel;
    public final boolean hasSkyLight;
    public final Holder<Biome> biome;
    /** The generated state at each y (index y - minY), and the height map of a fresh column. */
    public final BlockState[] layers;
    public final int surface;
    private final RespawnData respawn;
    long dayTime, gameTime;
    Difficulty difficulty = Difficulty.NORMAL;
    final Map<ChunkPos, LevelChunk> chunks = new LinkedHashMap<>();
    final Map<BlockPos, Integer> lights = new HashMap<>(); // light emitters, kept by Level.setBlock
    final Map<BlockPos, BlockEntity> blockEntities = new HashMap<>();
    public final List<Entity> entities = new ArrayList<>();

    /** A flat level: the layers stacked from minY up, air above them; spawn on top at 0, 0. */
    public LevelData(int minY, int height, boolean hasSkyLight, int seaLevel, Identifier biome, List<BlockState> layerList) {
        this.minY = minY;
        this.height = height;
        this.hasSkyLight = hasSkyLight;
        this.seaLevel = seaLevel;
        this.biome = Biome.of(biome);
        layers = new BlockState[height];
        int top = 0;
        for (int i = 0; i < height; i++) {
            layers[i] = i < layerList.size() ? layerList.get(i) : Blocks.AIR.defaultBlockState();
            if (layers[i].blocksMotion()) top = i + 1;
        }
        surface = minY + top;
        respawn = new RespawnData(new BlockPos(0, surface, 0));
    }

    public static LevelData overworld(Identifier biome) {
        List<BlockState> l = new ArrayList<>();
        layer(l, Blocks.BEDROCK, 1);
        layer(l, Blocks.STONE, 123);
        layer(l, Blocks.DIRT, 3);
        layer(l, Blocks.GRASS_BLOCK, 1);
        return new LevelData(-64, 384, true, 63, biome, l);
    }

    /** From a dimension json (flat generator settings: layers, biome) and its dimension type json. */
    public static LevelData fromJson(JsonObject dimension, JsonObject type) {
        JsonObject s = dimension.getAsJsonObject("generator").getAsJsonObject("settings");
        List<BlockState> l = new ArrayList<>();
        for (JsonElement e : s.getAsJsonArray("layers")) {
            Identifier id = Identifier.parse(e.getAsJsonObject().get("block").getAsString());
            if (Blocks.byId(id) == null) throw new IllegalArgumentException("Unknown block " + id);
            layer(l, Blocks.byId(id), e.getAsJsonObject().get("height").getAsInt());
        }
        String biome = s.has("biome") ? s.get("biome").getAsString() : "minecraft:plains";
        return new LevelData(type.get("min_y").getAsInt(), type.get("height").getAsInt(),
                type.get("has_skylight").getAsBoolean(), 63, Identifier.parse(biome), l);
    }

    private static void layer(List<BlockState> l, Block b, int n) {
        l.addAll(Collections.nCopies(n, b.defaultBlockState()));
    }

    public RespawnData getRespawnData() { return respawn; }

    public void setDifficulty(Difficulty d) { difficulty = d; }

    public void tickTime() {
        gameTime++;
        dayTime++;
    }
}

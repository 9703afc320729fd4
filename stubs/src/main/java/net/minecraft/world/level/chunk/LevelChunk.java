// Stand-in for the host (Minecraft): a loaded chunk of a level.
package net.minecraft.world.level.chunk;

import net.minecraft.world.level.*;

public class LevelChunk extends ChunkAccess {
    public LevelChunk(ChunkPos pos, LevelData data) { super(pos, data); }
}

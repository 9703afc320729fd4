// Stand-in for the host (Minecraft): the chunk source of a server level.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.ChunkAccess;

public class ServerChunkCache {
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** The chunk if it is loaded, else null; never loads it. */
    public ChunkAccess getChunkNow(int x, int z) {
        return level.getChunkIfLoaded(x, z);
    }
}

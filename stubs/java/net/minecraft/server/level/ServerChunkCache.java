// Stand-in for Minecraft 1.21.1: chunk loading (every chunk is always loaded).
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ServerChunkCache {
    public Object getChunk(int x, int z, ChunkStatus status, boolean load) {
        return null;
    }
}

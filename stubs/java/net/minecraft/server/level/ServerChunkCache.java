// Stand-in for Minecraft 1.21.1: chunk loading. A chunk is loaded within the server's view
// distance of a player in its level; getChunk with load set loads any other until the level's next tick.
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.world.level.chunk.status.ChunkStatus;

public class ServerChunkCache {
    private static final int VIEW_DISTANCE = 10;
    private final ServerLevel level;
    private final Set<Long> requested = new HashSet<>();

    ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** Returns the chunk, here its packed position, or null when it is not loaded and load is false. */
    public Object getChunk(int x, int z, ChunkStatus status, boolean load) {
        if (load) requested.add(key(x, z));
        return loaded(x, z) ? key(x, z) : null;
    }

    private static long key(int x, int z) {
        return (long) x << 32 | z & 0xFFFFFFFFL;
    }

    boolean loaded(int x, int z) {
        if (requested.contains(key(x, z))) return true;
        for (ServerPlayer p : level.getServer().players)
            if (p.level() == level && Math.max(Math.abs((p.blockPosition().getX() >> 4) - x), Math.abs((p.blockPosition().getZ() >> 4) - z)) <= VIEW_DISTANCE)
                return true;
        return false;
    }

    void tick() {
        requested.clear();
    }
}

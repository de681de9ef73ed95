// Stand-in for Minecraft 1.21.1: world data; "initialized" is kept as a marker file in the game directory.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public class WorldData {
    private final Path marker;
    private boolean initialized;

    public WorldData(Path gameDir) {
        marker = gameDir.resolve("level.dat");
        initialized = Files.exists(marker);
    }

    public WorldData overworldData() {
        return this;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public void setInitialized() throws IOException {
        initialized = true;
        Files.createDirectories(marker.getParent());
        Files.writeString(marker, "initialized");
    }
}

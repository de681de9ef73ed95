// Stand-in for NeoForge 21.1: loads and unloads registered configs.
package net.neoforged.fml.config;

import java.nio.file.Path;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public class ConfigTracker {
    private static final Map<String, ModConfig> CONFIGS = new LinkedHashMap<>();

    public static void track(ModConfig config) {
        // A repeated file name replaces the earlier config; NeoForge throws on such a conflict.
        CONFIGS.put(config.getFileName(), config);
    }

    public static Collection<ModConfig> configs() {
        return CONFIGS.values();
    }

    public static void loadServerConfigs(Path dir) {
        for (ModConfig config : CONFIGS.values())
            if (config.getType() == ModConfig.Type.SERVER) config.getSpec().load(dir.resolve(config.getFileName()));
    }

    public static void unloadServerConfigs() {
        for (ModConfig config : CONFIGS.values())
            if (config.getType() == ModConfig.Type.SERVER) config.getSpec().unload();
    }
}

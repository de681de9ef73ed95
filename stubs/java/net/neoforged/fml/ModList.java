// Stand-in for NeoForge 21.1: the installed mods.
package net.neoforged.fml;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ModList {
    private static final ModList INSTANCE = new ModList();
    /**
     * A fixed set of ids; NeoForge reports the mods actually installed.
     */
    private final Set<String> loaded = new HashSet<>(List.of("wolfcompanion", "neoforge", "minecraft", "tfc", "cloth_config"));

    public static ModList get() {
        return INSTANCE;
    }

    public boolean isLoaded(String modId) {
        return loaded.contains(modId);
    }

    public void setLoaded(String modId, boolean isLoaded) {
        if (isLoaded) loaded.add(modId);
        else loaded.remove(modId);
    }
}

// Stand-in for Minecraft 1.21.1: game rules (only boolean ones).
package net.minecraft.world.level;

import java.util.HashMap;
import java.util.Map;

public class GameRules {
    public static final Key RULE_MOBGRIEFING = new Key(true);
    private final Map<Key, Boolean> values = new HashMap<>();

    public boolean getBoolean(Key key) {
        return values.getOrDefault(key, key.def);
    }

    public void set(Key key, boolean value) {
        values.put(key, value);
    }

    public static final class Key {
        final boolean def;

        Key(boolean def) {
            this.def = def;
        }
    }
}

// Stand-in for Minecraft 1.21.1: the translation table (filled by the client from lang files).
package net.minecraft.locale;

import java.util.HashMap;
import java.util.Map;

public final class Language {
    public static final Map<String, String> TABLE = new HashMap<>();

    public static String getOrDefault(String key) {
        return TABLE.getOrDefault(key, key);
    }
}

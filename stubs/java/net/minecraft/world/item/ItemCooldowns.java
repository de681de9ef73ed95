// Stand-in for Minecraft 1.21.1: a player's item cooldowns, counted in the player's ticks.
package net.minecraft.world.item;

import java.util.HashMap;
import java.util.Map;

public class ItemCooldowns {
    private final Map<Item, Integer> ends = new HashMap<>();
    private int ticks;

    public boolean isOnCooldown(Item item) {
        return ends.getOrDefault(item, 0) > ticks;
    }

    public void addCooldown(Item item, int duration) {
        ends.put(item, ticks + duration);
    }

    public void tick() {
        ticks++;
    }
}

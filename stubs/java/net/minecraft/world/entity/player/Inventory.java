// Stand-in for Minecraft 1.21.1: a player's 36 slots, selected slot and off hand.
package net.minecraft.world.entity.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.world.item.ItemStack;

public class Inventory {
    public final List<ItemStack> items = new ArrayList<>(Collections.nCopies(36, ItemStack.EMPTY));
    public ItemStack offhand = ItemStack.EMPTY;
    public int selected;
    public final Player player;

    public Inventory(Player player) { this.player = player; }

    public ItemStack getSelected() { return items.get(selected); }
    public int getFreeSlot() { for (int i = 0; i < items.size(); i++) if (items.get(i).isEmpty()) return i; return -1; }
    public boolean contains(ItemStack stack) { return items.stream().anyMatch(s -> !s.isEmpty() && s.getItem() == stack.getItem()) || !offhand.isEmpty() && offhand.getItem() == stack.getItem(); }

    /**
     * Puts the whole stack in the first empty slot without merging into matching stacks, unlike
     * Minecraft's add.
     */
    public boolean add(ItemStack stack) {
        int slot = getFreeSlot();
        if (slot < 0 || stack.isEmpty()) return false;
        items.set(slot, stack);
        return true;
    }
}

/*
 * Builds a read-only status screen for a tamed wolf by copying its stored bag items, its activity
 * log and its vital numbers from persistent data into a nine-slot container and a nine-value data
 * array that the menu syncs to the client. refresh runs at construction and again before every
 * broadcastChanges, so the screen follows the wolf live. The client-side constructor passes a null
 * wolf, so there refresh does nothing and only synced values appear. Clicks and shift-moves are
 * ignored, and every slot refuses placing and pickup, so the player cannot change anything.
 */
package com.velmeno.wolfcompanion;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.ContainerData;
import net.minecraft.world.inventory.SimpleContainerData;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.ItemLore;

public final class CompanionMenu extends AbstractContainerMenu {
    /**
     * Bag slots 0 to 7 are the visible items, and slot 8 holds a paper whose lore carries the
     * history. Data indices are 0 and 1 for health and max health times ten, 2 and 3 for hunger
     * and thirst, 4 for an activity code, 5 and 6 for configured limits, 7 for retreat health and
     * 8 for need status. When showingActivity is true, the eight visible slots are hidden.
     */
    private final Wolf wolf; private final SimpleContainer bag = new SimpleContainer(9); private final ContainerData data = new SimpleContainerData(9); public boolean showingActivity;
    public CompanionMenu(int id, Inventory inv) { this(id, inv, null); }
    /**
     * The eight slots sit in one row at x = 16 + 24i, so slot 3 is at x = 88. Slot 8 is placed
     * off-screen and is never active, so it is not drawn or clicked, but its item still syncs and
     * brings the history lore to the client.
     */
    public CompanionMenu(int id, Inventory inv, Wolf wolf) { super(WolfCompanion.STATUS_MENU.get(), id); this.wolf = wolf; for (int i = 0; i < 8; i++) addSlot(new Slot(bag, i, 16 + i * 24, 132) { public boolean isActive() { return !showingActivity; } public boolean mayPlace(ItemStack s) { return false; } public boolean mayPickup(Player p) { return false; } }); addSlot(new Slot(bag, 8, -1000, -1000) { public boolean isActive() { return false; } public boolean mayPlace(ItemStack s) { return false; } public boolean mayPickup(Player p) { return false; } }); addDataSlots(data); refresh(); }
    /**
     * Missing bag entries become empty and any entry past eight is ignored. The log is read from
     * last to first, so the newest line comes first. Health is scaled by ten to keep one decimal
     * in an int, so 17.5 becomes 175. The activity code checks drinking (2), then temperament 3
     * (3), then sitting (1), then maps temperament 1, 2, 4, 5, 6 and 7 to 5, 4, 6, 7, 8 and 9, and
     * anything else to 0. Index 7 is 0 when survival is off.
     */
    private void refresh() { if (wolf == null) return; CompoundTag p = wolf.getPersistentData(); ListTag bagTag = p.getList("companionBag", Tag.TAG_COMPOUND); for (int i = 0; i < 8; i++) bag.setItem(i, i < bagTag.size() ? ItemStack.parseOptional(wolf.registryAccess(), bagTag.getCompound(i)) : ItemStack.EMPTY); ListTag log = p.getList("activityHistory", Tag.TAG_STRING); List<Component> lines = new ArrayList<>(); for (int i = log.size() - 1; i >= 0; i--) lines.add(Component.literal(readableEntry(log.getString(i)))); ItemStack index = new ItemStack(Items.PAPER); index.set(DataComponents.LORE, new ItemLore(lines)); bag.setItem(8, index); data.set(0, Math.round(wolf.getHealth() * 10)); data.set(1, Math.round(wolf.getMaxHealth() * 10)); data.set(2, Math.round(WolfCompanion.need(wolf, "hunger"))); data.set(3, Math.round(WolfCompanion.need(wolf, "thirst"))); data.set(5, CompanionConfig.WOLF_HUNGER.get()); data.set(6, CompanionConfig.WOLF_THIRST.get()); data.set(7, CompanionConfig.SURVIVAL.get() ? CompanionConfig.RETREAT_HEALTH.get() : 0); data.set(8, p.getBoolean("sitSelfCare") ? 3 : p.getInt("needStatus")); data.set(4, p.getBoolean("drinking") ? 2 : p.getInt("temperamentState") == 3 ? 3 : wolf.isInSittingPose() ? 1 : switch (p.getInt("temperamentState")) { case 1 -> 5; case 2 -> 4; case 4 -> 6; case 5 -> 7; case 6 -> 8; case 7 -> 9; default -> 0; }); }
    /**
     * Refreshing before the super call lets changed values go out in the same broadcast.
     */
    @Override public void broadcastChanges() { refresh(); super.broadcastChanges(); }
    @Override public void clicked(int slot, int button, ClickType type, Player player) {} @Override public ItemStack quickMoveStack(Player p, int i) { return ItemStack.EMPTY; }
    /**
     * On the client this reads whatever lore was synced into slot 8, and it returns an empty list
     * when there is none.
     */
    public List<Component> history() { ItemLore lore = bag.getItem(8).get(DataComponents.LORE); return lore == null ? List.of() : lore.lines(); }

    /**
     * For example, "D12 06:30 - fed" becomes "Earlier entry (date unavailable) - fed", and any
     * string that does not match is returned unchanged.
     */
    static String readableEntry(String raw) {
        // Entries stamped with a raw day number instead of a date keep only their text.
        return raw.matches("D-?\\d+ \\d{2}:\\d{2} - .*")
                ? "Earlier entry (date unavailable) - "
                + raw.substring(raw.indexOf(" - ") + 3) : raw;
    }
    /**
     * A null wolf means a client-side menu, which always stays valid. On the server the menu
     * closes once the mod is disabled, the wolf dies or changes owner or level, or it moves more
     * than 8 blocks away (64 squared).
     */
    public int value(int i) { return data.get(i); } public boolean stillValid(Player p) { return wolf == null || CompanionConfig.ENABLED.get() && wolf.isAlive() && wolf.isOwnedBy(p) && wolf.level() == p.level() && wolf.distanceToSqr(p) <= 64; }
}

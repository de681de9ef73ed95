// Stand-in for Minecraft 1.21.1: a menu's slots and data (one JVM, so nothing to send).
package net.minecraft.world.inventory;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public abstract class AbstractContainerMenu {
    public final List<Slot> slots = new ArrayList<>();
    public final List<ContainerData> data = new ArrayList<>();
    public final int containerId;
    private final MenuType<?> menuType;

    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) { this.menuType = menuType; this.containerId = containerId; }

    public MenuType<?> getType() { return menuType; }
    protected Slot addSlot(Slot slot) { slot.index = slots.size(); slots.add(slot); return slot; }
    protected void addDataSlots(ContainerData data) { this.data.add(data); }
    /**
     * Does nothing here; Minecraft sends changed slots and data to the watching client.
     */
    public void broadcastChanges() {}
    /**
     * Ignores clicks; Minecraft moves items.
     */
    public void clicked(int slot, int button, ClickType type, Player player) {}
    public abstract ItemStack quickMoveStack(Player player, int slot);
    public abstract boolean stillValid(Player player);
}

// Stand-in for NeoForge 21.1: filling a creative tab.
package net.neoforged.neoforge.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.Event;

public class BuildCreativeModeTabContentsEvent extends Event {
    private final ResourceKey<CreativeModeTab> tab;
    public final List<ItemStack> entries = new ArrayList<>();

    public BuildCreativeModeTabContentsEvent(ResourceKey<CreativeModeTab> tab) {
        this.tab = tab;
    }

    public ResourceKey<CreativeModeTab> getTabKey() {
        return tab;
    }

    public void accept(Item item) {
        // Duplicates pile up here; NeoForge throws on a tab's repeated item.
        entries.add(new ItemStack(item));
    }
}

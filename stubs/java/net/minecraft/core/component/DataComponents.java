// Stand-in for Minecraft 1.21.1: item component types.
package net.minecraft.core.component;

import net.minecraft.world.item.component.ItemLore;

public final class DataComponents {
    public static final DataComponentType<ItemLore> LORE = new DataComponentType<>("minecraft:lore");
}

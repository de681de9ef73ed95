// Stand-in for Minecraft 1.21.1: item tags.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

/**
 * Holds one game item tag.
 */
public final class ItemTags {
    public static final TagKey<Item> WOLF_FOOD = TagKey.create(Registries.ITEM, ResourceLocation.withDefaultNamespace("wolf_food"));
}

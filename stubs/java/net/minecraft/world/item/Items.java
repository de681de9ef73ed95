// Stand-in for Minecraft 1.21.1: the vanilla items the mod names, registered at class init.
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;

public class Items {
    public static final Item AIR = register("air", new Item(new Item.Properties()));
    public static final Item BONE = register("bone", new Item(new Item.Properties()));
    public static final Item PAPER = register("paper", new Item(new Item.Properties()));
    /**
     * Wolf food tags are set in code here; the game loads item tags from data packs.
     */
    public static final Item ROTTEN_FLESH = register("rotten_flesh", new Item(new Item.Properties()).tag(ItemTags.WOLF_FOOD));
    public static final Item BEEF = register("beef", new Item(new Item.Properties()).tag(ItemTags.WOLF_FOOD));
    public static final Item CHICKEN = register("chicken", new Item(new Item.Properties()).tag(ItemTags.WOLF_FOOD));
    public static final Item RABBIT = register("rabbit", new Item(new Item.Properties()).tag(ItemTags.WOLF_FOOD));

    public static Item register(String id, Item item) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.parse(id), item);
    }
}

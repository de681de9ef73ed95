// Stand-in for TerraFirmaCraft: TFC foods, registered at class init.
package net.dries007.tfc.common.items;

import net.dries007.tfc.common.TFCTags;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;

public class TFCItems {
    public static final Item BEEF = food("beef", TFCTags.Items.MEATS);
    public static final Item VENISON = food("venison", TFCTags.Items.MEATS);
    public static final Item PHEASANT = food("pheasant", TFCTags.Items.MEATS);

    /**
     * Tags are attached to the item in code here; the game reads item tags from data packs.
     */
    private static Item food(String name, TagKey<Item> tag) {
        return BuiltInRegistries.ITEM.register(ResourceLocation.parse("tfc:food/" + name), new Item(new Item.Properties()).tag(tag));
    }
}

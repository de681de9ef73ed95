// Stand-in for TerraFirmaCraft: the tags the mod names (members are declared on the items and fluids).
package net.dries007.tfc.common;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.material.Fluid;

public class TFCTags {
    public static class Items {
        public static final TagKey<Item> MEATS = TagKey.create(Registries.ITEM, ResourceLocation.parse("tfc:foods/meats"));
        public static final TagKey<Item> FISH = TagKey.create(Registries.ITEM, ResourceLocation.parse("tfc:foods/fish"));
    }

    public static class Fluids {
        public static final TagKey<Fluid> ANY_FRESH_WATER = TagKey.create(Registries.FLUID, ResourceLocation.parse("tfc:any_fresh_water"));
    }
}

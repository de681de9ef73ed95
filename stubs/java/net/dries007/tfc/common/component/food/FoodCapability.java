// Stand-in for TerraFirmaCraft: food decay, reduced to a rotten mark on a stack.
package net.dries007.tfc.common.component.food;

import net.minecraft.core.component.DataComponentType;
import net.minecraft.world.item.ItemStack;

public class FoodCapability {
    private static final DataComponentType<Boolean> ROTTEN = new DataComponentType<>("tfc:rotten");

    public static boolean isRotten(ItemStack stack) {
        return stack.get(ROTTEN) != null;
    }

    public static void setRotten(ItemStack stack) {
        stack.set(ROTTEN, true);
    }
}

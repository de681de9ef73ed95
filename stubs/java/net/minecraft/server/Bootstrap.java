// Stand-in for Minecraft 1.21.1: registers the built-in content once.
package net.minecraft.server;

import java.util.List;
import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.items.TFCItems;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.material.Fluids;

public class Bootstrap {
    public static void bootStrap() {
        // Only loads these classes so their static fields register; Minecraft's bootstrap does
        // more.
        List.of(Fluids.EMPTY, Blocks.AIR, TFCBlocks.TORCH, Items.AIR, TFCItems.BEEF, EntityType.WOLF, SoundEvents.GENERIC_EAT);
    }
}

// Stand-in for Minecraft 1.21.1: a menu type, made with the client-side constructor.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.flag.FeatureFlagSet;

public class MenuType<T extends AbstractContainerMenu> {
    public interface MenuSupplier<T extends AbstractContainerMenu> { T create(int id, Inventory inventory); }

    public MenuType(MenuSupplier<T> constructor, FeatureFlagSet flags) {}
}

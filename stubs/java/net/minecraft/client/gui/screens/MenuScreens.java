// Stand-in for Minecraft 1.21.1: screens registered per menu type, shown over the same menu object.
package net.minecraft.client.gui.screens;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;

public class MenuScreens {
    public interface ScreenConstructor<M extends AbstractContainerMenu, U extends Screen> {
        U create(M menu, Inventory inventory, Component title);
    }

    private static final Map<MenuType<?>, ScreenConstructor<?, ?>> SCREENS = new HashMap<>();

    public static <M extends AbstractContainerMenu, U extends Screen> void register(MenuType<? extends M> type, ScreenConstructor<M, U> factory) {
        // Registering a menu type again quietly replaces the old screen here, where Minecraft
        // throws.
        SCREENS.put(type, factory);
    }

    @SuppressWarnings("unchecked")
    public static <M extends AbstractContainerMenu> void open(M menu, Inventory inventory, Component title) {
        var factory = (ScreenConstructor<M, ?>) SCREENS.get(menu.getType());
        // A menu type with no screen opens nothing here, where Minecraft logs a warning.
        if (factory != null) Minecraft.getInstance().setScreen(factory.create(menu, inventory, title));
    }
}

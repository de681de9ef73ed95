/*
 * Sets up the client side of the mod. The constructor registers a reload listener that builds the
 * coat textures, binds the status menu type to its screen, and installs the profile picker as the
 * mod's config screen.
 */
package com.velmeno.wolfcompanion.client;

import com.velmeno.wolfcompanion.CompanionConfig;
import com.velmeno.wolfcompanion.WolfCompanion;

import net.minecraft.client.gui.screens.Screen;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.ModList;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.client.gui.ConfigurationScreen;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;

@Mod(value = "wolfcompanion", dist = Dist.CLIENT)
public final class CompanionClient {
	public CompanionClient(ModContainer container, IEventBus eventBus) {
		eventBus.addListener((RegisterClientReloadListenersEvent event) ->
			event.registerReloadListener(new CompanionCoatTextures()));
		eventBus.addListener((RegisterMenuScreensEvent event) ->
			event.register(WolfCompanion.STATUS_MENU.get(),
				(menu, inventory, title) -> new CompanionScreen(menu, inventory, title)));
		container.registerExtensionPoint(IConfigScreenFactory.class,
			(modContainer, screen) -> new CompanionProfileScreen(container, screen));
	}

	public static Screen advanced(ModContainer container, Screen parent) {
		// The profile picker's "Advanced settings" button opens this. It returns the Cloth Config
		// screen when that mod is present and the spec is loaded. Otherwise it returns NeoForge's
		// generic configuration screen with the tooltips registered.
		return ModList.get().isLoaded("cloth_config") && CompanionConfig.SPEC.isLoaded()
			? CompanionClothSettings.create(parent)
			: CompanionSettingsTooltips.register(new ConfigurationScreen(container, parent));
	}
}

/*
 * Lets the player pick a behaviour preset with a cycle button, shows its key numbers, and applies
 * it through CompanionProfiles. selection holds the pending choice, starting from the applied
 * profile, while the header always reads the applied one. Applying runs on the integrated server
 * thread when there is one, then rebuilds the widgets on the client thread. "Advanced settings"
 * opens CompanionClient.advanced with this screen as its parent, so closing that screen returns
 * here.
 */
package com.velmeno.wolfcompanion.client;

import com.velmeno.wolfcompanion.CompanionConfig;
import com.velmeno.wolfcompanion.CompanionProfiles;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.CycleButton;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;

/** Behavior profile picker shown as the mod's config screen. */
public final class CompanionProfileScreen extends Screen {
	private final Screen parent;
	private final ModContainer container;
	/**
	 * Pending choice, which can differ from the applied profile until "Apply preset" succeeds.
	 */
	private CompanionProfiles.Profile selection;
	private Button apply;

	public CompanionProfileScreen(ModContainer container, Screen parent) {
		super(Component.literal("Wolf Companion — Behavior Profile"));
		this.container = container;
		this.parent = parent;
		selection = CompanionProfiles.current();
	}

	/**
	 * Editing needs a loaded spec plus either an integrated server, or the title screen with the
	 * property set. A remote connection never allows it.
	 */
	private boolean editable() {
		// The wolfcompanion.uiSmoke system property allows editing without a world loaded.
		return CompanionConfig.SPEC.isLoaded() && (minecraft.getSingleplayerServer() != null
			|| minecraft.level == null && Boolean.getBoolean("wolfcompanion.uiSmoke"));
	}

	@Override
	protected void init() {
		int centre = width / 2;
		// The initial value comes from selection, so the rebuild after applying keeps the player's
		// choice.
		addRenderableWidget(CycleButton.builder((CompanionProfiles.Profile profile) -> Component.literal(profile.label()))
			.withValues(CompanionProfiles.Profile.values())
			.withInitialValue(selection)
			.create(centre - 145, 47, 290, 20, Component.literal("Preset"), this::onPresetChanged));
		apply = addRenderableWidget(Button.builder(Component.literal("Apply preset"), button -> {
			// Checked again on click since the world state may have changed after the button state
			// was last set.
			if (!editable() || selection == CompanionProfiles.Profile.CUSTOM) return;
			// Captured so that cycling the preset while the task is queued cannot change what gets
			// applied.
			var chosen = selection;
			Runnable save = () -> {
				CompanionProfiles.apply(chosen);
				// The save may run on the server thread, so the rebuild is posted back to the
				// client thread.
				minecraft.execute(() -> {
					clearWidgets();
					init();
				});
			};
			if (minecraft.getSingleplayerServer() != null) minecraft.getSingleplayerServer().execute(save);
			else save.run();
		}).bounds(centre - 145, height - 77, 290, 20).build());
		addRenderableWidget(Button.builder(Component.literal("Advanced settings"),
			button -> minecraft.setScreen(CompanionClient.advanced(container, this)))
			.bounds(centre - 145, height - 51, 180, 20).build());
		addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose()).bounds(centre + 40, height - 51, 105, 20).build());
		// Sets the Apply button's state for the freshly built widgets.
		updateApply();
	}

	private void updateApply() {
		// apply is null until the first init assigns it.
		if (apply != null) apply.active = editable() && selection != CompanionProfiles.Profile.CUSTOM;
	}

	@Override
	public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
		super.render(graphics, mouseX, mouseY, partialTick);
		graphics.drawCenteredString(font, title, width / 2, 12, 0xFFFFFF);
		graphics.drawCenteredString(font, "Applied profile: " + CompanionProfiles.current().label(), width / 2, 30, 0xB8C9AD);
		String description = selection.description();
		if (selection != CompanionProfiles.Profile.CUSTOM) {
			var preset = CompanionProfiles.settings(selection);
			description += "\n\nRoam " + preset.get(CompanionConfig.ROAM_RADIUS) + " blocks • Follow "
				+ preset.get(CompanionConfig.FOLLOW_DISTANCE) + " blocks"
				+ "\nCheck in every " + preset.get(CompanionConfig.EXCURSION_SECONDS) + " seconds"
				+ "\nSmall-game hunts: " + preset.get(CompanionConfig.OPPORTUNITY_SECONDS) + " seconds, "
				+ preset.get(CompanionConfig.OPPORTUNITY_COOLDOWN) + "-second cooldown"
				+ "\nAdaptive caution and nighttime rest enabled.";
		}
		description += "\n\nChanges exploration, scouting, small-game and rest settings only. "
			+ "Appearance, names, protection and death settings stay as saved.";
		description += "\nManual changes appear as Custom. Danger always takes priority.";
		if (!editable()) description += "\nView only: open a singleplayer world or ask the server owner to change settings.";
		// Text width is capped at 410 pixels with a 20-pixel margin on each side; a 300-pixel-wide
		// screen gets 260.
		int textWidth = Math.min(410, width - 40);
		int textY = 80;
		int bottom = height - 87;
		for (var line : font.split(Component.literal(description), textWidth)) {
			// Lines that would pass the reserved area above the Apply button are dropped, not
			// scrolled.
			if (textY + font.lineHeight > bottom) break;
			graphics.drawString(font, line, (width - textWidth) / 2, textY, 0xEEEEEE, false);
			textY += font.lineHeight + 2;
		}
	}

	@Override
	public void onClose() {
		// Returns to the screen that opened this one instead of closing to the game.
		minecraft.setScreen(parent);
	}

	private void onPresetChanged(CycleButton<CompanionProfiles.Profile> button, CompanionProfiles.Profile value) {
		selection = value;
		updateApply();
	}
}

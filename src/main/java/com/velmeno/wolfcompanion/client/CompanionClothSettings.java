/*
 * Builds a Cloth Config screen from every public static field of CompanionConfig that holds a
 * ConfigValue, placing each one in one of seven tabs by the first segment of its config path. Each
 * entry's save consumer only records the edited value in a shared map. The saving runnable later
 * validates and writes those values, and saves the spec, on the integrated server thread when one
 * exists. The screen is editable on the title screen or in singleplayer, and read-only while
 * connected to a remote server.
 */
package com.velmeno.wolfcompanion.client;

import com.velmeno.wolfcompanion.CompanionConfig;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;

import me.shedaniel.clothconfig2.api.ConfigBuilder;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.api.ConfigEntryBuilder;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.neoforged.neoforge.common.ModConfigSpec;

/** Cloth Config settings screen, used when Cloth Config is installed. */
public final class CompanionClothSettings {
	public static Screen create(Screen parent) {
		var minecraft = Minecraft.getInstance();
		// A level with no singleplayer server means a remote connection, where the server owns the
		// values.
		boolean editable = minecraft.level == null || minecraft.getSingleplayerServer() != null;
		var builder = ConfigBuilder.create()
			.setParentScreen(parent)
			.setTitle(Component.literal("Wolf Companion Settings"))
			.setEditable(editable)
			.setAlwaysShowTabs(true);
		ConfigEntryBuilder entries = builder.entryBuilder();
		// Pending edits keyed by config value. A repeated save replaces the stored value but keeps
		// the key's first insertion position, which is the order apply later runs in.
		Map<ModConfigSpec.ConfigValue<?>, Object> changes = new LinkedHashMap<>();
		// Insertion order fixes the tab order to the list below.
		Map<String, ConfigCategory> categories = new LinkedHashMap<>();
		for (String name : List.of("Companion", "Exploration and following", "Hunting and needs",
				"Protection and scouting", "Rest and recovery", "Sounds and alerts", "Death and memorials"))
			categories.put(name, builder.getOrCreateCategory(Component.literal(name)));
		categories.get("Companion").addEntry(entries.startTextDescription(Component.literal(editable
			? "Changes apply to this world/server. Give your companion a name, or leave it blank."
			: "Server-controlled settings: view only. Ask the server owner to make changes on the server."
		)).build());
		try {
			Field[] fields = CompanionConfig.class.getFields();
			// The named fields rank 0 to 6 and every other field ranks 4, tying with COLLAR_COLOR.
			// Arrays.sort on objects is stable, so tied fields keep the order getFields returned
			// them in.
			Arrays.sort(fields, Comparator.comparingInt((Field field) -> switch (field.getName()) {
				case "ENABLED" -> 0; case "NAME" -> 1; case "COAT" -> 2; case "SHOW_COLLAR" -> 3;
				case "COLLAR_COLOR" -> 4; case "STARTER_WHISTLE" -> 5; case "INTERACTION_PAUSE" -> 6;
				default -> 4;
			}));
			for (var field : fields) {
				// Fields are static, so they are read with a null receiver. Fields whose value
				// isn't a ConfigValue, such as the spec itself, are skipped.
				if (!(field.get(null) instanceof ModConfigSpec.ConfigValue<?> value)) continue;
				String path = String.join(".", value.getPath());
				String categoryName = switch (value.getPath().getFirst()) {
					case "attention" -> "Sounds and alerts";
					case "exploration" -> "Exploration and following";
					case "opportunity", "scavenging", "timing" -> "Hunting and needs";
					case "scouting", "pointing" -> "Protection and scouting";
					case "death" -> "Death and memorials";
					case "rest" -> "Rest and recovery";
					// The contains checks run on the whole joined path, and "threat" is tested
					// before "search". A distances path containing both words therefore lands in
					// "Protection and scouting".
					case "distances" -> path.contains("threat") ? "Protection and scouting"
						: path.contains("search") ? "Hunting and needs" : "Exploration and following";
					case "behaviors" -> path.contains("protection") || path.contains("proactive") || path.contains("injury")
						? "Protection and scouting" : path.contains("exploring") ? "Exploration and following" : "Hunting and needs";
					case "thresholds" -> path.contains("injured") ? "Protection and scouting" : "Hunting and needs";
					case "survival" -> path.contains("recoverySeconds") ? "Rest and recovery" : "Protection and scouting";
					default -> "Companion";
				};
				Component label = Component.translatable(value.getSpec().getTranslationKey());
				// Tooltip is the bold label, a blank line, then the spec comment. A null comment
				// becomes empty. Each space between a period and a capital letter becomes a line
				// break, so "Roams far. Returns often." shows as two lines.
				MutableComponent tip = Component.empty()
					.append(label.copy().withStyle(ChatFormatting.BOLD))
					.append("\n\n")
					.append(Component.literal(Objects.requireNonNullElse(value.getSpec().getComment(), "")
						.replaceAll("(?<=\\.) (?=[A-Z])", "\n")));
				ConfigCategory category = categories.get(categoryName);
				// Booleans get toggles and ints get sliders bounded by the spec range. Only NAME,
				// COAT, COLLAR_COLOR and DEATH_POLICY get dedicated editors. Any other value type
				// gets no entry.
				if (value instanceof ModConfigSpec.BooleanValue boolValue) {
					category.addEntry(entries.startBooleanToggle(label, boolValue.get())
						.setDefaultValue(boolValue.getDefault())
						.setTooltip(tip)
						.setSaveConsumer(result -> changes.put(boolValue, result))
						.build());
				} else if (value instanceof ModConfigSpec.IntValue intValue) {
					ModConfigSpec.Range<Integer> range = intValue.getSpec().getRange();
					category.addEntry(entries.startIntSlider(label, intValue.get(), range.getMin(), range.getMax())
						.setDefaultValue(intValue.getDefault())
						.setTooltip(tip)
						.setSaveConsumer(result -> changes.put(intValue, result))
						.build());
				} else if (value == CompanionConfig.NAME) {
					category.addEntry(entries.startStrField(label, CompanionConfig.NAME.get())
						.setDefaultValue("")
						.setTooltip(tip)
						.setErrorSupplier(text -> text.length() > 48
							? Optional.of(Component.literal("Use no more than 48 characters.")) : Optional.empty())
						.setSaveConsumer(result -> changes.put(value, result))
						.build());
				} else if (value == CompanionConfig.COAT) {
					category.addEntry(entries.startEnumSelector(label, CompanionConfig.Coat.class, CompanionConfig.COAT.get())
						.setEnumNameProvider(result -> ((CompanionConfig.Coat) result).getTranslatedName())
						.setDefaultValue(CompanionConfig.Coat.DEFAULT)
						.setTooltip(tip)
						.setSaveConsumer(result -> changes.put(value, result))
						.build());
				} else if (value == CompanionConfig.COLLAR_COLOR) {
					category.addEntry(entries.startEnumSelector(label, CompanionConfig.CollarColor.class, CompanionConfig.COLLAR_COLOR.get())
						.setEnumNameProvider(result -> ((CompanionConfig.CollarColor) result).getTranslatedName())
						.setDefaultValue(CompanionConfig.CollarColor.KEEP_CURRENT)
						.setTooltip(tip)
						.setSaveConsumer(result -> changes.put(value, result))
						.build());
				} else if (value == CompanionConfig.DEATH_POLICY) {
					category.addEntry(entries.startEnumSelector(label, CompanionConfig.DeathPolicy.class, CompanionConfig.DEATH_POLICY.get())
						.setEnumNameProvider(result -> ((CompanionConfig.DeathPolicy) result).getTranslatedName())
						.setDefaultValue(CompanionConfig.DEATH_POLICY.getDefault())
						.setTooltip(tip)
						.setSaveConsumer(result -> changes.put(value, result))
						.build());
				}
			}
		} catch (IllegalAccessException exception) { throw new IllegalStateException(exception); }
		// Editability is rechecked at save time because the world may have changed since the
		// screen was built. Nothing is written if the screen was view-only, the spec unloaded, or
		// the player is now on a remote server.
		builder.setSavingRunnable(() -> {
			if (!editable || !CompanionConfig.SPEC.isLoaded()
				|| minecraft.level != null && minecraft.getSingleplayerServer() == null) return;
			Runnable save = () -> {
				changes.forEach(CompanionClothSettings::apply);
				CompanionConfig.SPEC.save();
			};
			// With an integrated server, the values are set and saved as a task on its thread. On
			// the title screen there is no server, so they are applied immediately.
			if (minecraft.getSingleplayerServer() != null) minecraft.getSingleplayerServer().execute(save);
			else save.run();
		});
		return CompanionSettingsTooltips.register(builder.build());
	}

	/**
	 * Each value is tested against its spec before being set, so out-of-range or wrongly typed
	 * results are dropped silently. The raw cast is needed because a wildcard-typed value cannot
	 * accept an Object.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private static void apply(ModConfigSpec.ConfigValue<?> value, Object result) {
		// Values the spec rejects are skipped.
		if (value.getSpec().test(result)) ((ModConfigSpec.ConfigValue) value).set(result);
	}

	private CompanionClothSettings() {}
}

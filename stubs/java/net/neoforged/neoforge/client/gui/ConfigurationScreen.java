// Stand-in for NeoForge 21.1: the generic config screen listing a mod's configs, sections and values.
package net.neoforged.neoforge.client.gui;

import com.velmeno.wolfcompanion.mixin.client.ConfigurationSectionAccess;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ConfigTracker;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ConfigurationScreen extends Screen {
    private final ModContainer container;
    private final Screen parent;

    public ConfigurationScreen(ModContainer container, Screen parent) {
        super(Component.literal(container.getModId() + " configuration"));
        this.container = container;
        this.parent = parent;
    }

    @Override
    protected void init() {
        int y = 30;
        for (ModConfig config : ConfigTracker.configs()) {
            if (!config.getModId().equals(container.getModId())) continue;
            String type = config.getType().name().charAt(0) + config.getType().name().substring(1).toLowerCase();
            Button button = addRenderableWidget(Button.builder(Component.literal(type + " Settings"), b -> minecraft.setScreen(
                new ConfigurationSectionScreen(new ConfigurationSectionScreen.Context(config.getModId(), this, config), List.of(), b.getMessage())))
                .bounds(width / 2 - 100, y, 200, 20).build());
            button.active = config.getSpec().isLoaded();
            y += 24;
        }
        addRenderableWidget(Button.builder(Component.literal("Done"), b -> onClose()).bounds(width / 2 - 100, height - 26, 200, 20).build());
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }

    public static class ConfigurationSectionScreen extends Screen implements ConfigurationSectionAccess {
        public record Context(String modId, Screen parent, ModConfig modConfig) {}

        protected final Context context;
        private final List<String> path;

        public ConfigurationSectionScreen(Context context, List<String> path, Component title) {
            super(title);
            this.context = context;
            this.path = path;
        }

        /**
         * NeoForge's section screen declares no such method; this stub implements the accessor
         * interface itself.
         */
        @Override
        public Context wolfcompanion$context() {
            return context;
        }

        @Override
        protected void init() {
            ModConfigSpec spec = context.modConfig().getSpec();
            List<String> sections = new ArrayList<>();
            int y = 30;
            for (ModConfigSpec.ConfigValue<?> value : spec.getValues()) {
                List<String> at = value.getPath();
                if (at.size() <= path.size() || !at.subList(0, path.size()).equals(path)) continue;
                Button row;
                if (at.size() > path.size() + 1) {
                    List<String> sub = at.subList(0, path.size() + 1);
                    if (sections.contains(sub.getLast())) continue;
                    sections.add(sub.getLast());
                    Component label = label(spec.getLevelTranslationKey(sub), sub.getLast());
                    row = Button.builder(label, b -> minecraft.setScreen(new ConfigurationSectionScreen(
                        new Context(context.modId(), this, context.modConfig()), List.copyOf(sub), label))).build();
                    row.tooltip = tip(spec.getLevelComment(sub));
                } else {
                    Object shown = spec.isLoaded() ? value.get() : value.getDefault();
                    // Each value is shown as a button that does nothing when pressed, whereas
                    // NeoForge's section screen gives editing widgets for the values.
                    row = Button.builder(Component.empty().append(label(value.getSpec().getTranslationKey(), at.getLast()))
                        .append(": " + shown), b -> {}).build();
                    row.tooltip = tip(value.getSpec().getComment());
                }
                row.x = width / 2 - 155;
                row.y = y;
                row.width = 310;
                addRenderableWidget(row);
                y += 24;
            }
        }

        private static Component label(String key, String name) {
            return key != null ? Component.translatable(key) : Component.literal(name);
        }

        private static Component tip(String comment) {
            return comment == null ? null : Component.literal(comment);
        }

        @Override
        public void onClose() {
            minecraft.setScreen(context.parent());
        }
    }
}

// Stand-in for Cloth Config: starts entry builders; each keeps value, tooltip and save consumer.
package me.shedaniel.clothconfig2.api;

import net.minecraft.network.chat.Component;

public class ConfigEntryBuilder {
    public AbstractConfigListEntry.Builder<Component> startTextDescription(Component text) {
        return new AbstractConfigListEntry.Builder<>(text, null, true);
    }

    public AbstractConfigListEntry.Builder<Boolean> startBooleanToggle(Component label, boolean value) {
        return new AbstractConfigListEntry.Builder<>(label, value, false);
    }

    /**
     * min and max are ignored here, while Cloth Config's slider keeps the value within them.
     */
    public AbstractConfigListEntry.Builder<Integer> startIntSlider(Component label, int value, int min, int max) {
        return new AbstractConfigListEntry.Builder<>(label, value, false);
    }

    public AbstractConfigListEntry.Builder<String> startStrField(Component label, String value) {
        return new AbstractConfigListEntry.Builder<>(label, value, false);
    }

    public <T extends Enum<?>> AbstractConfigListEntry.Builder<T> startEnumSelector(Component label, Class<T> type, T value) {
        return new AbstractConfigListEntry.Builder<>(label, value, false);
    }
}

// Stand-in for Cloth Config: one entry row, a widget holding its value, tooltip and save consumer.
package me.shedaniel.clothconfig2.api;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public class AbstractConfigListEntry<T> extends AbstractWidget {
    public final Component fieldName;
    public final boolean description;
    public final Consumer<T> saveConsumer;
    private final Function<T, Optional<Component>> errorSupplier;
    private final Function<T, Component> nameProvider;
    private T value;

    AbstractConfigListEntry(Builder<T> builder) {
        super(0, 0, 300, 20, builder.label);
        fieldName = builder.label;
        description = builder.description;
        saveConsumer = builder.saveConsumer;
        errorSupplier = builder.errorSupplier;
        nameProvider = builder.nameProvider;
        tooltip = builder.tooltip;
        setValue(builder.value);
    }

    public void setValue(T value) {
        this.value = value;
        if (!description) setMessage(Component.empty().append(fieldName).append(": ")
            .append(nameProvider != null ? nameProvider.apply(value) : Component.literal(String.valueOf(value))));
    }

    public Optional<Component> getError() {
        return errorSupplier.apply(value);
    }

    public void save() {
        if (saveConsumer != null) saveConsumer.accept(value);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onPress() {
        if (value instanceof Boolean bool) setValue((T) (Boolean) !bool);
        else if (value instanceof Enum<?> constant) {
            Object[] all = constant.getDeclaringClass().getEnumConstants();
            setValue((T) all[(constant.ordinal() + 1) % all.length]);
        }
    }

    public static class Builder<T> {
        private final Component label;
        private final T value;
        private final boolean description;
        private Component tooltip;
        private Consumer<T> saveConsumer;
        private Function<T, Optional<Component>> errorSupplier = v -> Optional.empty();
        private Function<T, Component> nameProvider;

        Builder(Component label, T value, boolean description) {
            this.label = label;
            this.value = value;
            this.description = description;
        }

        /**
         * The default is dropped, so entries here have no reset to default, unlike Cloth Config.
         */
        public Builder<T> setDefaultValue(T defaultValue) {
            return this;
        }

        public Builder<T> setTooltip(Component... lines) {
            MutableComponent joined = Component.empty();
            // The lines are joined with newlines into one component, while Cloth Config keeps them
            // as separate lines.
            for (int i = 0; i < lines.length; i++) joined.append(i == 0 ? "" : "\n").append(lines[i]);
            tooltip = joined;
            return this;
        }

        public Builder<T> setSaveConsumer(Consumer<T> saveConsumer) {
            this.saveConsumer = saveConsumer;
            return this;
        }

        public Builder<T> setErrorSupplier(Function<T, Optional<Component>> errorSupplier) {
            this.errorSupplier = errorSupplier;
            return this;
        }

        public Builder<T> setEnumNameProvider(Function<T, Component> nameProvider) {
            this.nameProvider = nameProvider;
            return this;
        }

        public AbstractConfigListEntry<T> build() {
            return new AbstractConfigListEntry<>(this);
        }
    }
}

// Stand-in for Minecraft 1.21.1: a button that cycles through values when pressed.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.function.Function;
import net.minecraft.network.chat.Component;

public class CycleButton<T> extends AbstractWidget {
    public interface OnValueChange<T> {
        void onValueChange(CycleButton<T> button, T value);
    }

    private final Component label;
    private final List<T> values;
    private final Function<T, Component> toString;
    private final OnValueChange<T> onChange;
    private T value;

    CycleButton(int x, int y, int width, int height, Component label, List<T> values, T value, Function<T, Component> toString, OnValueChange<T> onChange) {
        super(x, y, width, height, label);
        this.label = label;
        this.values = values;
        this.toString = toString;
        this.onChange = onChange;
        setValue(value);
    }

    public static <T> Builder<T> builder(Function<T, Component> toString) {
        return new Builder<>(toString);
    }

    public T getValue() {
        return value;
    }

    public void setValue(T value) {
        this.value = value;
        setMessage(Component.empty().append(label).append(": ").append(toString.apply(value)));
    }

    @Override
    public void onPress() {
        // Always steps forward here; the game's button steps backward when Shift is held.
        setValue(values.get((values.indexOf(value) + 1) % values.size()));
        onChange.onValueChange(this, value);
    }

    public static class Builder<T> {
        private final Function<T, Component> toString;
        private List<T> values;
        private T initial;

        public Builder(Function<T, Component> toString) {
            this.toString = toString;
        }

        @SafeVarargs
        public final Builder<T> withValues(T... values) {
            this.values = List.of(values);
            return this;
        }

        public Builder<T> withInitialValue(T value) {
            initial = value;
            return this;
        }

        public CycleButton<T> create(int x, int y, int width, int height, Component label, OnValueChange<T> onChange) {
            return new CycleButton<>(x, y, width, height, label, values, initial == null ? values.getFirst() : initial, toString, onChange);
        }
    }
}

// Stand-in for NeoForge 21.1: a config's layout and values, kept in a TOML file through night-config, corrected on load.
package net.neoforged.neoforge.common;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.electronwill.nightconfig.toml.TomlFormat;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.function.Supplier;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;
    private final Map<String, String[]> levels;
    private CommentedFileConfig config;

    private ModConfigSpec(List<ConfigValue<?>> values, Map<String, String[]> levels) {
        this.values = values;
        this.levels = levels;
    }

    public List<ConfigValue<?>> getValues() {
        return values;
    }

    public String getLevelComment(List<String> path) {
        return levels.getOrDefault(String.join(".", path), new String[2])[0];
    }

    public String getLevelTranslationKey(List<String> path) {
        return levels.getOrDefault(String.join(".", path), new String[2])[1];
    }

    public boolean isLoaded() {
        return config != null;
    }

    public void save() {
        config.save();
    }

    public void load(Path file) {
        try {
            Files.createDirectories(file.getParent());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        boolean changed = !Files.exists(file);
        CommentedFileConfig loaded = CommentedFileConfig.builder(file, TomlFormat.instance()).sync().preserveInsertionOrder().build();
        loaded.load();
        // Only the defined values are checked, so entries the spec does not define stay in the
        // file; NeoForge's correction removes them.
        for (ConfigValue<?> value : values) {
            Object current = loaded.get(value.path);
            if (!value.spec.test(current)) {
                loaded.set(value.path, value.spec.range != null ? value.spec.range.correct(current, value.fileDefault()) : value.fileDefault());
                changed = true;
            }
            loaded.setComment(value.path, value.spec.comment);
        }
        levels.forEach((path, level) -> loaded.setComment(path, level[0]));
        config = loaded;
        if (changed) save();
    }

    public void unload() {
        if (config != null) config.close();
        config = null;
    }

    public static class Builder {
        private final List<String> path = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();
        private final Map<String, String[]> levels = new LinkedHashMap<>();
        private String comment;
        private String translation;

        public Builder comment(String comment) {
            this.comment = comment;
            return this;
        }

        public Builder translation(String key) {
            translation = key;
            return this;
        }

        public Builder push(String name) {
            path.add(name);
            levels.put(String.join(".", path), new String[] {comment, translation});
            comment = translation = null;
            return this;
        }

        public Builder pop() {
            path.removeLast();
            return this;
        }

        public BooleanValue define(String key, boolean defaultValue) {
            return add(new BooleanValue(), key, defaultValue, value -> value instanceof Boolean, null);
        }

        public <T> ConfigValue<T> define(String key, T defaultValue, Predicate<Object> validator) {
            return add(new ConfigValue<>(), key, defaultValue, validator, null);
        }

        public IntValue defineInRange(String key, int defaultValue, int min, int max) {
            return add(new IntValue(), key, defaultValue, value -> value instanceof Integer i && i >= min && i <= max,
                    new Range<>(min, max));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String key, V defaultValue) {
            Class<V> type = defaultValue.getDeclaringClass();
            return add(new EnumValue<>(type), key, defaultValue, value -> type.isInstance(value)
                    || value instanceof String name && List.of(type.getEnumConstants()).stream().anyMatch(c -> c.name().equals(name)), null);
        }

        private <T, V extends ConfigValue<T>> V add(V value, String key, T defaultValue, Predicate<Object> validator, Range<?> range) {
            List<String> valuePath = new ArrayList<>(path);
            valuePath.add(key);
            value.path = List.copyOf(valuePath);
            value.defaultValue = defaultValue;
            value.spec = new ValueSpec(comment, translation, range, validator);
            comment = translation = null;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() {
            ModConfigSpec spec = new ModConfigSpec(List.copyOf(values), new LinkedHashMap<>(levels));
            values.forEach(value -> value.owner = spec);
            return spec;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        List<String> path;
        T defaultValue;
        ValueSpec spec;
        ModConfigSpec owner;

        private CommentedFileConfig config() {
            if (owner == null || owner.config == null) throw new IllegalStateException("Cannot get config value before config is loaded");
            return owner.config;
        }

        @SuppressWarnings("unchecked")
        T fromFile(Object value) {
            return (T) value;
        }

        Object toFile(T value) {
            return value;
        }

        Object fileDefault() {
            return toFile(defaultValue);
        }

        /**
         * Reads the loaded file on every call, whereas NeoForge caches the value until the config
         * reloads.
         */
        public T get() {
            return fromFile(config().get(path));
        }

        public void set(T value) {
            config().set(path, toFile(value));
        }

        public T getDefault() {
            return defaultValue;
        }

        public List<String> getPath() {
            return path;
        }

        public ValueSpec getSpec() {
            return spec;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
    }

    public static class IntValue extends ConfigValue<Integer> {
    }

    public static class EnumValue<V extends Enum<V>> extends ConfigValue<V> {
        private final Class<V> type;

        EnumValue(Class<V> type) {
            this.type = type;
        }

        @Override
        V fromFile(Object value) {
            return Enum.valueOf(type, (String) value);
        }

        @Override
        Object toFile(V value) {
            return value.name();
        }
    }

    public static class ValueSpec {
        private final String comment;
        private final String translationKey;
        private final Range<?> range;
        private final Predicate<Object> validator;

        ValueSpec(String comment, String translationKey, Range<?> range, Predicate<Object> validator) {
            this.comment = comment;
            this.translationKey = translationKey;
            this.range = range;
            this.validator = validator;
        }

        public String getComment() {
            return comment;
        }

        public String getTranslationKey() {
            return translationKey;
        }

        @SuppressWarnings("unchecked")
        public <V extends Comparable<? super V>> Range<V> getRange() {
            return (Range<V>) range;
        }

        public boolean test(Object value) {
            return validator.test(value);
        }
    }

    public static class Range<V extends Comparable<? super V>> {
        private final V min;
        private final V max;

        Range(V min, V max) {
            this.min = min;
            this.max = max;
        }

        public V getMin() {
            return min;
        }

        public V getMax() {
            return max;
        }

        // A number of the range's type is brought to the nearest bound; anything else falls back.
        @SuppressWarnings("unchecked")
        Object correct(Object value, Object fallback) {
            if (!min.getClass().isInstance(value)) return fallback;
            return min.compareTo((V) value) > 0 ? min : max.compareTo((V) value) < 0 ? max : value;
        }
    }
}

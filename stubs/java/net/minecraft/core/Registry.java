// Stand-in for Minecraft 1.21.1: values by id, with an optional default id for missing ones.
package net.minecraft.core;

import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final ResourceLocation defaultId;
    private final Map<ResourceLocation, Holder.Reference<T>> byId = new LinkedHashMap<>();
    private final Map<T, Holder.Reference<T>> byValue = new IdentityHashMap<>();

    public Registry(ResourceKey<? extends Registry<T>> key, String defaultId) {
        this.key = key;
        this.defaultId = defaultId == null ? null : ResourceLocation.parse(defaultId);
    }

    public T register(ResourceLocation id, T value) {
        var holder = new Holder.Reference<>(ResourceKey.create(key, id), value);
        // A duplicate id silently replaces the old entry here; Minecraft's registries throw
        // instead.
        byId.put(id, holder);
        byValue.put(value, holder);
        return value;
    }

    public static <V, T extends V> T register(Registry<V> registry, String id, T value) {
        registry.register(ResourceLocation.parse(id), value);
        return value;
    }

    public T get(ResourceLocation id) {
        var holder = byId.get(id);
        if (holder == null && defaultId != null) holder = byId.get(defaultId);
        return holder == null ? null : holder.value();
    }

    public ResourceLocation getKey(T value) {
        var holder = byValue.get(value);
        return holder == null ? null : holder.key().location();
    }

    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> id) {
        return Optional.ofNullable(byId.get(id.location()));
    }
}

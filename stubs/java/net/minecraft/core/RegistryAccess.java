// Stand-in for Minecraft 1.21.1: the one set of registries the host serves (built-in and wolf variants).
package net.minecraft.core;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.animal.WolfVariant;

public interface RegistryAccess extends HolderLookup.Provider {
    RegistryAccess INSTANCE = new RegistryAccess() {
    };

    @SuppressWarnings("unchecked")
    default <E> Registry<E> registryOrThrow(ResourceKey<? extends Registry<? extends E>> key) {
        // Wolf variants come from a fixed list here; Minecraft loads that registry from data
        // packs.
        Registry<?> registry = key.equals(Registries.WOLF_VARIANT) ? WolfVariant.REGISTRY : BuiltInRegistries.byKey((ResourceKey) key);
        if (registry == null) throw new IllegalStateException("Missing registry: " + key);
        return (Registry<E>) registry;
    }
}

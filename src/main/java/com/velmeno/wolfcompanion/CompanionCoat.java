/*
 * On the server, for wolves carrying the wolfcompanion flag, stores the wolf's first coat once
 * under originalCoat and then switches its variant to the companion variant chosen in config. A
 * variant with no key, or a companion id, is stored as minecraft:pale instead.
 */
package com.velmeno.wolfcompanion;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Wolf;

/**
 * Applies the configured built-in companion coat.
 */
final class CompanionCoat {
    static void apply(Wolf wolf) {
        CompoundTag n = wolf.getPersistentData();
        if (!n.getBoolean("wolfcompanion") || wolf.level().isClientSide()) return;

        if (!n.contains("originalCoat")) {
            String current = wolf.getVariant()
                    .unwrapKey()
                    .map(k -> k.location().toString())
                    .orElse("minecraft:pale");
            n.putString("originalCoat", current.startsWith("wolfcompanion:")
                    ? "minecraft:pale" : current);
        }

        // Each Coat constant maps to one variant id in the wolfcompanion namespace.
        String chosen = switch (CompanionConfig.COAT.get()) {
            case DEFAULT -> "wolfcompanion:tfc_default";
            case TIMBER_GRAY -> "wolfcompanion:timber_gray";
            case ARCTIC_WHITE -> "wolfcompanion:arctic_white";
        };
        var id = ResourceLocation.tryParse(chosen);
        // tryParse gives null for a malformed id; an id missing from the registry is also skipped
        // without change.
        if (id == null) return;
        wolf.registryAccess()
                .registryOrThrow(Registries.WOLF_VARIANT)
                .getHolder(ResourceKey.create(Registries.WOLF_VARIANT, id))
                .ifPresent(variant -> {
                    // Sets the variant only when it differs, avoiding a redundant update.
                    if (!wolf.getVariant().equals(variant)) wolf.setVariant(variant);
                });
    }

    private CompanionCoat() {
    }
}

/*
 * Decides whether a tamed wolf wearing one of the three companion variants hides its collar, and
 * applies the configured collar color. apply stores the handled preset name under
 * configuredCollar, so repeated calls do nothing until the config value changes.
 */
package com.velmeno.wolfcompanion;

import com.velmeno.wolfcompanion.mixin.WolfCollarAccess;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.DyeColor;

/**
 * Collar visibility and configured collar color for companion coats.
 */
public final class CompanionCollar {
    public static boolean companionAppearance(Wolf wolf) {
        // A variant without a registry key never counts as a companion appearance.
        return wolf.getVariant().unwrapKey().map(key -> {
            var id = key.location();
            return id.getNamespace().equals("wolfcompanion") && (
                    id.getPath().equals("tfc_default")
                            || id.getPath().equals("timber_gray")
                            || id.getPath().equals("arctic_white"));
        }).orElse(false);
    }

    public static boolean hide(Wolf wolf) {
        return wolf.isTame() && companionAppearance(wolf)
                && !CompanionConfig.SHOW_COLLAR.get();
    }

    static void apply(Wolf wolf) {
        if (wolf.level().isClientSide()
                || !wolf.getPersistentData().getBoolean("wolfcompanion")) return;
        CompoundTag n = wolf.getPersistentData();
        CompanionConfig.CollarColor preset = CompanionConfig.COLLAR_COLOR.get();
        // A matching stored name means this preset was already handled. KEEP_CURRENT is stored as
        // well, so it is not processed again.
        if (n.getString("configuredCollar").equals(preset.name())) return;
        if (preset != CompanionConfig.CollarColor.KEEP_CURRENT) {
            ((WolfCollarAccess) wolf).wolfcompanion$setCollarColor(DyeColor.valueOf(preset.name()));
        }
        n.putString("configuredCollar", preset.name());
    }

    private CompanionCollar() {
    }
}

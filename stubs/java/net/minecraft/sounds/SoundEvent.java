// Stand-in for Minecraft 1.21.1: a sound by id.
package net.minecraft.sounds;

import net.minecraft.resources.ResourceLocation;

public record SoundEvent(ResourceLocation location) {
    public static SoundEvent createVariableRangeEvent(ResourceLocation id) {
        return new SoundEvent(id);
    }

    public ResourceLocation getLocation() {
        return location;
    }
}

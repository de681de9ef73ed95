/*
 * Lets code call Wolf's setCollarColor by casting any Wolf to this mixin interface.
 */
package com.velmeno.wolfcompanion.mixin;

import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.DyeColor;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

@Mixin(Wolf.class)
public interface WolfCollarAccess {
    /**
     * The prefixed name avoids clashing with other members on Wolf.
     */
    @Invoker("setCollarColor")
    void wolfcompanion$setCollarColor(DyeColor color);
}

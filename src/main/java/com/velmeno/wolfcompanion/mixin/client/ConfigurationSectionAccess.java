/*
 * Exposes the context field of NeoForge's configuration section screen, which code reads by
 * casting such a screen to this mixin interface.
 */
package com.velmeno.wolfcompanion.mixin.client;

import net.neoforged.neoforge.client.gui.ConfigurationScreen;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Accessor;

@Mixin(ConfigurationScreen.ConfigurationSectionScreen.class)
public interface ConfigurationSectionAccess {
    /**
     * Mixin generates this getter from the named field, and the prefix avoids name clashes.
     */
    @Accessor("context")
    ConfigurationScreen.ConfigurationSectionScreen.Context wolfcompanion$context();
}

// Stand-in for Minecraft 1.21.1: the keys of the creative tabs.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class CreativeModeTabs {
    public static final ResourceKey<CreativeModeTab> TOOLS_AND_UTILITIES = key("tools_and_utilities");

    private static ResourceKey<CreativeModeTab> key(String id) {
        return ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.parse("creative_mode_tab")), ResourceLocation.parse(id));
    }
}

// Stand-in for Minecraft 1.21.1: access to registries.
package net.minecraft.core;

public interface HolderLookup {
    interface Provider {
    }
}

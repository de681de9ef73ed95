// Stand-in for Minecraft 1.21.1: the vanilla fluids, registered at class init.
package net.minecraft.world.level.material;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

public class Fluids {
    public static final Fluid EMPTY = register("empty", new Fluid());

    public static Fluid register(String id, Fluid fluid) {
        return BuiltInRegistries.FLUID.register(ResourceLocation.parse(id), fluid);
    }
}

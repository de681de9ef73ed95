// Stand-in for Minecraft 1.21.1: a fluid kind.
package net.minecraft.world.level.material;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.tags.TagKey;

public class Fluid {
    /**
     * Tags are a plain set on the fluid here, unlike Minecraft, where a fluid's tags come from its
     * registry holder.
     */
    public final Set<TagKey<Fluid>> tags = new HashSet<>();
    private final FluidState state = new FluidState(this);

    public FluidState defaultFluidState() {
        return state;
    }
}

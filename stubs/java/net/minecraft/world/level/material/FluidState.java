// Stand-in for Minecraft 1.21.1: the fluid in a block (always a full source).
package net.minecraft.world.level.material;

import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;

public class FluidState {
    private final Fluid type;

    FluidState(Fluid type) {
        this.type = type;
    }

    public Fluid getType() {
        return type;
    }

    public boolean isEmpty() {
        return type == Fluids.EMPTY;
    }

    public boolean is(TagKey<Fluid> tag) {
        return type.tags.contains(tag);
    }

    public float getHeight(Level level, BlockPos pos) {
        // Full source height always; the game varies it by amount.
        return isEmpty() ? 0 : 8 / 9F;
    }
}

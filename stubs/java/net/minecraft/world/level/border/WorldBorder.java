// Stand-in for Minecraft 1.21.1: the world border, centred on 0, 0.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    private double size = 59999968;

    public boolean isWithinBounds(BlockPos pos) {
        return Math.max(Math.abs(pos.getX() + 0.5), Math.abs(pos.getZ() + 0.5)) < size / 2;
    }
}

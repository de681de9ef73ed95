// Stand-in for Minecraft 1.21.1: data kept at a block position.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected final BlockPos worldPosition;
    protected Level level;

    public BlockEntity(BlockPos pos, BlockState state) {
        worldPosition = pos;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    public void setChanged() {
    }
}

// Stand-in for Minecraft 1.21.1: a ray's hit on a block, or its miss.
package net.minecraft.world.phys;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;

public class BlockHitResult extends HitResult {
    private final BlockPos blockPos;
    private boolean miss;

    /**
     * Only the block position is kept; location, direction and inside are dropped.
     */
    public BlockHitResult(Vec3 location, Direction direction, BlockPos blockPos, boolean inside) {
        this.blockPos = blockPos;
    }

    public static BlockHitResult miss(Vec3 location, Direction direction, BlockPos blockPos) {
        BlockHitResult result = new BlockHitResult(location, direction, blockPos, false);
        result.miss = true;
        return result;
    }

    public BlockPos getBlockPos() {
        return blockPos;
    }

    public Type getType() {
        return miss ? Type.MISS : Type.BLOCK;
    }
}

// Stand-in for Minecraft 1.21.1: a block with its property values.
package net.minecraft.world.level.block.state;

import java.util.Map;
import java.util.TreeMap;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public record BlockState(Block block, Map<String, Integer> values) {
    public Block getBlock() {
        return block;
    }

    public boolean is(Block b) {
        return block == b;
    }

    public boolean is(TagKey<Block> tag) {
        return block.tags.contains(tag);
    }

    public boolean isAir() {
        return block == Blocks.AIR;
    }

    public BlockState setValue(IntegerProperty p, int value) {
        if (!values.containsKey(p.name) || value < p.min || value > p.max) throw new IllegalArgumentException(p.name + "=" + value);
        Map<String, Integer> v = new TreeMap<>(values);
        v.put(p.name, value);
        return new BlockState(block, v);
    }

    public int getValue(IntegerProperty p) {
        return values.get(p.name);
    }

    public FluidState getFluidState() {
        return block.fluid.defaultFluidState();
    }

    public boolean collides() {
        return (block.flags & Block.COLLIDES) != 0;
    }

    public VoxelShape getCollisionShape(Level level, BlockPos pos) {
        // Full cube or nothing here, never a partial shape.
        return collides() ? Shapes.block() : Shapes.empty();
    }

    public boolean isSolidRender(Level level, BlockPos pos) {
        return (block.flags & Block.OPAQUE) != 0;
    }

    /**
     * Same answer for every face here; the game checks the shape of the given face.
     */
    public boolean isFaceSturdy(Level level, BlockPos pos, Direction face) {
        return (block.flags & Block.STURDY) != 0;
    }

    public boolean canSurvive(Level level, BlockPos pos) {
        return (block.flags & Block.NEEDS_FLOOR) == 0 || level.getBlockState(pos.below()).isFaceSturdy(level, pos.below(), Direction.UP);
    }
}

// Stand-in for Minecraft 1.21.1: a block kind, with plain shape flags instead of shapes.
package net.minecraft.world.level.block;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

public class Block {
    public static final int COLLIDES = 1, STURDY = 2, OPAQUE = 4, NEEDS_FLOOR = 8, SOLID = 7;
    public static final int UPDATE_ALL = 3;
    public final int flags;
    public final Fluid fluid;
    public final Set<TagKey<Block>> tags = new HashSet<>();
    private final BlockState defaultState;

    public Block(int flags, Fluid fluid, IntegerProperty... properties) {
        this.flags = flags;
        this.fluid = fluid;
        Map<String, Integer> values = new TreeMap<>();
        for (IntegerProperty p : properties) values.put(p.name, p.min);
        defaultState = new BlockState(this, values);
    }

    public Block(int flags, IntegerProperty... properties) {
        this(flags, Fluids.EMPTY, properties);
    }

    @SafeVarargs
    public final Block tag(TagKey<Block>... keys) {
        tags.addAll(Set.of(keys));
        return this;
    }

    public final BlockState defaultBlockState() {
        return defaultState;
    }

    /**
     * Null means no block entity; in the game only blocks implementing EntityBlock supply one.
     */
    public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
        return null;
    }
}

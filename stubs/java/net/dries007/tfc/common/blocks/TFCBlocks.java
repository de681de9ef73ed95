// Stand-in for TerraFirmaCraft: the TFC blocks and river water, registered at class init.
package net.dries007.tfc.common.blocks;

import net.dries007.tfc.common.TFCTags;
import net.dries007.tfc.common.blockentities.TickCounterBlockEntity;
import net.dries007.tfc.common.blocks.rock.LooseRockBlock;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.StandingSignBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

/**
 * Blocks are registered when this class loads; TerraFirmaCraft registers them through deferred
 * registers instead.
 */
public class TFCBlocks {
    public static final Fluid RIVER_WATER_FLUID = Fluids.register("tfc:river_water", new Fluid());
    public static final Block RIVER_WATER = Blocks.register("tfc:river_water", new Block(0, RIVER_WATER_FLUID));
    public static final Block LOOSE_GRANITE = Blocks.register("tfc:rock/loose/granite", new LooseRockBlock());
    public static final Block OAK_SIGN = Blocks.register("tfc:wood/sign/oak", new StandingSignBlock());
    public static final Block TORCH = Blocks.register("tfc:torch", torch());
    public static final Block DEAD_TORCH = Blocks.register("tfc:dead_torch", torch());
    public static final Block ROTTEN_FLESH = Blocks.register("tfc:groundcover/rotten_flesh", new Block(Block.NEEDS_FLOOR));

    static {
        // The tag is added in code here, whereas the game loads tag membership from data pack tag
        // files.
        RIVER_WATER_FLUID.tags.add(TFCTags.Fluids.ANY_FRESH_WATER);
    }

    private static Block torch() {
        return new Block(Block.NEEDS_FLOOR) {
            @Override
            public BlockEntity newBlockEntity(BlockPos pos, BlockState state) {
                return new TickCounterBlockEntity(pos, state);
            }
        };
    }
}

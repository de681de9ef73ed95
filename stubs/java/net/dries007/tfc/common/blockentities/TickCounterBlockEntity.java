// Stand-in for TerraFirmaCraft: a torch's burn counter; the stand-in's torches never burn out.
package net.dries007.tfc.common.blockentities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TickCounterBlockEntity extends BlockEntity {
    public TickCounterBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    public void resetCounter() {
        setChanged();
    }
}

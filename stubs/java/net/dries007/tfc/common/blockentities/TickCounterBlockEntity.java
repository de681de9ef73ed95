// Stand-in for TerraFirmaCraft: counts game ticks since it was placed or last reset.
package net.dries007.tfc.common.blockentities;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class TickCounterBlockEntity extends BlockEntity {
    private long lastUpdateTick;

    public TickCounterBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    @Override
    public void setLevel(Level level) {
        super.setLevel(level);
        resetCounter();
    }

    public void resetCounter() {
        lastUpdateTick = level.getGameTime();
        setChanged();
    }

}

// Stand-in for TerraFirmaCraft: loose rocks, one to three on a block.
package net.dries007.tfc.common.blocks.rock;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LooseRockBlock extends Block {
    public static final IntegerProperty COUNT = IntegerProperty.create("count", 1, 3);

    public LooseRockBlock() {
        super(NEEDS_FLOOR, COUNT);
    }
}

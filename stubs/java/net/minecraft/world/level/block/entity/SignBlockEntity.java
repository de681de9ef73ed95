// Stand-in for Minecraft 1.21.1: a sign's text and wax.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public class SignBlockEntity extends BlockEntity {
    private SignText front = new SignText(), back = new SignText();
    private boolean waxed;

    public SignBlockEntity(BlockPos pos, BlockState state) {
        super(pos, state);
    }

    /**
     * Always true; the game returns false for the side's current text.
     */
    public boolean setText(SignText text, boolean isFront) {
        if (isFront) front = text;
        else back = text;
        return true;
    }

    public SignText getText(boolean isFront) {
        return isFront ? front : back;
    }

    public boolean setWaxed(boolean waxed) {
        this.waxed = waxed;
        return true;
    }

}

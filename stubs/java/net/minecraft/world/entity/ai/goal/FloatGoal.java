// Stand-in for Minecraft 1.21.1: keeps a mob swimming (no physics here, so it only runs in water).
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

import net.minecraft.world.entity.Mob;

public class FloatGoal extends Goal {
    private final Mob mob;

    public FloatGoal(Mob mob) { this.mob = mob; setFlags(EnumSet.of(Flag.JUMP)); }

    public boolean canUse() { return mob.isInWaterOrBubble(); }
}

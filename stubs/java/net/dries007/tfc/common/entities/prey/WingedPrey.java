// Stand-in for TerraFirmaCraft: prey birds.
package net.dries007.tfc.common.entities.prey;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class WingedPrey extends Prey {
    public WingedPrey(EntityType<? extends WingedPrey> type, Level level) { super(type, level); }
}

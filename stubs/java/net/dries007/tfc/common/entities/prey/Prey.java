// Stand-in for TerraFirmaCraft: wild animals that flee and can be hunted.
package net.dries007.tfc.common.entities.prey;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Prey extends PathfinderMob {
    public Prey(EntityType<? extends Prey> type, Level level) { super(type, level); }
}

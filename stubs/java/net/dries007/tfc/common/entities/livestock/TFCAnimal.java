// Stand-in for TerraFirmaCraft: livestock, none of it yet familiar with people.
package net.dries007.tfc.common.entities.livestock;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class TFCAnimal extends Animal implements TFCAnimalProperties {
    public TFCAnimal(EntityType<? extends TFCAnimal> type, Level level) { super(type, level); }

    public float getFamiliarity() { return 0; }
}

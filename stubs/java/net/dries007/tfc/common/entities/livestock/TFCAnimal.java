// Stand-in for TerraFirmaCraft: livestock with a familiarity from 0 to 1.
package net.dries007.tfc.common.entities.livestock;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.level.Level;

public class TFCAnimal extends Animal implements TFCAnimalProperties {
    private float familiarity;

    public TFCAnimal(EntityType<? extends TFCAnimal> type, Level level) { super(type, level); }

    public float getFamiliarity() { return familiarity; }
}

// Stand-in for Minecraft 1.21.1: animals, which may be babies.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.PathfinderMob;
import net.minecraft.world.level.Level;

public class Animal extends PathfinderMob {
    private boolean baby;

    public Animal(EntityType<? extends Animal> type, Level level) { super(type, level); }

    /**
     * Plain flag here; Minecraft uses a negative age.
     */
    public boolean isBaby() { return baby; }
    public void setBaby(boolean baby) { this.baby = baby; }
}

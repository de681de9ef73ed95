// Stand-in for Minecraft 1.21.1: chickens.
package net.minecraft.world.entity.animal;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class Chicken extends Animal {
    /**
     * Speed stays 0.7, not Minecraft's 0.25.
     */
    public Chicken(EntityType<? extends Chicken> type, Level level) { super(type, level); setBase(Attributes.MAX_HEALTH, 4); }
}

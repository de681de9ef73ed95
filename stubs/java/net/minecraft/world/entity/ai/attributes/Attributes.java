// Stand-in for Minecraft 1.21.1: the entity attributes the mod uses.
package net.minecraft.world.entity.ai.attributes;

import java.util.List;

public final class Attributes {
    public static final Attribute MAX_HEALTH = new Attribute("minecraft:generic.max_health", 20);
    public static final Attribute ATTACK_DAMAGE = new Attribute("minecraft:generic.attack_damage", 2);
    /**
     * 16 here; Minecraft's follow range defaults to 32.
     */
    public static final Attribute FOLLOW_RANGE = new Attribute("minecraft:generic.follow_range", 16);
    public static final Attribute MOVEMENT_SPEED = new Attribute("minecraft:generic.movement_speed", 0.7);
    public static final List<Attribute> ALL = List.of(MAX_HEALTH, ATTACK_DAMAGE, FOLLOW_RANGE, MOVEMENT_SPEED);
}

package com.velmeno.wolfcompanion;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.entity.player.Player;

/**
 * Which creatures endanger the owner or the companion.
 */
final class CompanionDanger {
    /**
     * An active attacker or pursuer of the owner or the wolf: a mob targeting either, or the last
     * mob to hurt either within 200 ticks, as CompanionTemperament counts a recent attacker.
     */
    static boolean threatens(LivingEntity entity, Player player, Wolf wolf) {
        return entity instanceof Mob mob && (mob.getTarget() == player || mob.getTarget() == wolf)
                || recentAttacker(entity, player) || recentAttacker(entity, wolf);
    }

    private static boolean recentAttacker(LivingEntity entity, LivingEntity victim) {
        return victim.getLastHurtByMob() == entity && victim.tickCount - victim.getLastHurtByMobTimestamp() < 200;
    }

    /**
     * A creature hostile by nature.
     */
    static boolean potential(LivingEntity entity) {
        return entity instanceof Enemy;
    }

    private CompanionDanger() {
    }
}

/*
 * Decides when the wolf may leave the player to chase small game and when it must break off. begin
 * works through a long chain of blockers and a cooldown kept in the wolf's persistent data. It
 * then picks the nearest reachable rabbit or winged prey and hands it to goal.fight. shouldReturn
 * is checked afterwards and ends the excursion when any of its conditions holds. Both methods call
 * danger, so a nearby threat both prevents a hunt and cuts one short.
 */
package com.velmeno.wolfcompanion;

import java.util.Comparator;

import net.dries007.tfc.common.entities.livestock.TFCAnimalProperties;
import net.dries007.tfc.common.entities.prey.WingedPrey;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.pathfinder.Path;

final class CompanionOpportunity {
    /**
     * begin sets active to true and stores the start game time in started, which shouldReturn
     * measures the time limit from.
     */
    boolean active; long started;
    /**
     * Only accepts live adults that have no custom name, no leash, no TFC familiarity above zero
     * and are not tamable, and that are rabbits or winged prey.
     */
    static boolean smallGame(LivingEntity entity) { return entity.isAlive() && !entity.isBaby() && !entity.hasCustomName() && (!(entity instanceof Mob m) || !m.isLeashed()) && (!(entity instanceof TFCAnimalProperties properties) || !(properties.getFamiliarity() > 0)) && (!(entity instanceof TamableAnimal) && (entity instanceof Rabbit || entity instanceof WingedPrey)); }
    /**
     * The search box covers both the wolf and the player, grown by the largest of the threat
     * radius, the scout radius and twice the scent radius (12, 16 and 10 give 20). A pursuer of
     * the player counts at any distance. Any other potential threat must be within the threat
     * radius of the player and in sight of the player, within the scout radius of the wolf and in
     * sight of the wolf, or scented. The creature closest to the player is returned, or null.
     */
    LivingEntity danger(WolfCompanion.CompanionGoal goal, ServerPlayer player) { Wolf wolf = goal.w; int radius = Math.max(CompanionConfig.THREAT_RADIUS.get(), Math.max(CompanionConfig.SCOUT_RADIUS.get(), CompanionConfig.SCENT_RADIUS.get() * 2)); return wolf.level().getEntitiesOfClass(LivingEntity.class, wolf.getBoundingBox().minmax(player.getBoundingBox()).inflate(radius), entity -> { if (!entity.isAlive() || entity == wolf || entity == player || entity.isAlliedTo(player) || entity instanceof TamableAnimal tame && tame.isTame()) return false; boolean pursuit = CompanionDanger.threatens(entity, player, wolf); return (CompanionDanger.potential(entity) || pursuit) && (pursuit || player.distanceToSqr(entity) <= Math.pow(CompanionConfig.THREAT_RADIUS.get(), 2) && player.hasLineOfSight(entity) || wolf.distanceToSqr(entity) <= Math.pow(CompanionConfig.SCOUT_RADIUS.get(), 2) && wolf.hasLineOfSight(entity) || CompanionScent.detects(wolf, entity)); }).stream().min(Comparator.comparingDouble(player::distanceToSqr)).orElse(null); }
    /**
     * The cooldown applies only when the stored time is not in the future, so a later clock never
     * blocks hunting forever. 35 seconds means 700 ticks. Candidates must lie within the radius of
     * both player and wolf, be visible to the wolf and have a full path, and the nearest to the
     * wolf wins. lastOpportunity is stamped only on success, so a failed search is retried on the
     * next call.
     */
    boolean begin(WolfCompanion.CompanionGoal goal, ServerPlayer player) { Wolf wolf = goal.w; CompoundTag data = wolf.getPersistentData(); long time = wolf.level().getGameTime(); if (goal.temperament.cautious(goal) || !player.isAlive() || player.isSpectator() || CompanionConfig.INJURY_GUARD.get() && (player.getHealth() / player.getMaxHealth() <= CompanionConfig.INJURY_HEALTH.get() / 100F || player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) || player.hasEffect(MobEffects.WEAKNESS)) || !CompanionConfig.OPPORTUNISTIC.get() || !CompanionConfig.HUNTING.get() || goal.hunt != null || goal.shore != null || goal.returning || goal.scavenge.active() || wolf.isOrderedToSit() || !CompanionConfig.OUT_OF_SIGHT.get() && !wolf.hasLineOfSight(player) || danger(goal, player) != null) return false; if (data.contains("lastOpportunity") && time >= data.getLong("lastOpportunity") && time - data.getLong("lastOpportunity") < CompanionConfig.OPPORTUNITY_COOLDOWN.get() * 20L) return false; int radius = CompanionConfig.OPPORTUNITY_RADIUS.get(); goal.hunt = wolf.level().getEntitiesOfClass(LivingEntity.class, player.getBoundingBox().inflate(radius), entity -> smallGame(entity) && player.distanceToSqr(entity) <= radius * radius && wolf.distanceToSqr(entity) <= radius * radius && wolf.hasLineOfSight(entity)).stream().filter(entity -> { Path path = wolf.getNavigation().createPath(entity, 0); return path != null && path.canReach(); }).min(Comparator.comparingDouble(wolf::distanceToSqr)).orElse(null); if (goal.hunt == null) return false; goal.pointer.cancel(); goal.clearIdle(); active = true; started = time; goal.excursion = 0; data.putLong("lastOpportunity", time); CompanionActivity.record(wolf, "started an opportunistic hunt for " + CompanionActivity.entityName(goal.hunt)); goal.fight(goal.hunt); return true; }
    /**
     * The time limit is checked twice, once as game time since started and once as the goal's
     * excursion counter; 10 seconds gives 200 ticks for each. The hunt also ends when the wolf or
     * its prey is beyond the radius from the player, or when the prey stops being small game, for
     * example because it died.
     */
    boolean shouldReturn(WolfCompanion.CompanionGoal goal, ServerPlayer player) { Wolf wolf = goal.w; int radius = CompanionConfig.OPPORTUNITY_RADIUS.get(); return goal.temperament.cautious(goal) || !CompanionConfig.OPPORTUNISTIC.get() || !CompanionConfig.HUNTING.get() || goal.hunt == null || !smallGame(goal.hunt) || wolf.level().getGameTime() - started >= CompanionConfig.OPPORTUNITY_SECONDS.get() * 20L || goal.excursion >= CompanionConfig.OPPORTUNITY_SECONDS.get() * 20 || wolf.distanceToSqr(player) > radius * radius || goal.hunt.distanceToSqr(player) > radius * radius || !CompanionConfig.OUT_OF_SIGHT.get() && !wolf.hasLineOfSight(player) || danger(goal, player) != null; }
}

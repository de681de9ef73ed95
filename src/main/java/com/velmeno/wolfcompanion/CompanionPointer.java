/*
 * Makes the wolf stop, face prey it detects and optionally bark three times, without attacking.
 * point picks a new target under a cooldown and skips any prey already pointed at within the last
 * 12000 ticks, using a list kept in persistent data. It then records and announces the find and
 * calls update. update is called again and again to keep the wolf turned toward the target and to
 * play the barks, and it cancels whenever a threat, the timeout or another activity takes over.
 * target, until, nextBark and barks are the state shared between the two methods.
 */
package com.velmeno.wolfcompanion;

import java.util.Comparator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.util.Mth;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.pathfinder.Path;

final class CompanionPointer {
    /**
     * A null target means the wolf is not pointing. until is the tick when pointing ends, nextBark
     * is the earliest tick for the next bark, and barks counts the barks left.
     */
    LivingEntity target; long until, nextBark; int barks;
    /**
     * until and nextBark are left as they are, because point sets them again before they are next
     * read.
     */
    void cancel() { target = null; barks = 0; }
    /**
     * Threat checks come first, so danger cancels pointing even while the target is still valid.
     * atan2 measures the angle from +X, and subtracting 90 gives the game's yaw, so a target
     * straight along +Z gives 90 - 90 = 0. The body turns at most 10 degrees per call. Barks are
     * 10 ticks apart, and pointerBurstPlayed stores 3 minus the barks left, so it is 2 after the
     * second bark.
     */
    void update(WolfCompanion.CompanionGoal goal, ServerPlayer player) { Wolf wolf = goal.w; if (target == null) return; boolean injured = CompanionConfig.INJURY_GUARD.get() && (player.getHealth() / player.getMaxHealth() <= CompanionConfig.INJURY_HEALTH.get() / 100F || player.hasEffect(MobEffects.MOVEMENT_SLOWDOWN) || player.hasEffect(MobEffects.WEAKNESS)); if (goal.scout.warning != null && goal.scout.detectsDanger(goal, goal.scout.warning) || goal.findThreat(player) != null) { cancel(); return; } long time = wolf.level().getGameTime(); if (!CompanionConfig.POINTING.get() || wolf.isOrderedToSit() || injured || !target.isAlive() || !goal.prey(target) || !detects(goal, player, target) || time >= until || goal.scavenge.active() || goal.hunt != null || goal.shore != null || goal.returning || wolf.getTarget() != null) { cancel(); return; } wolf.getNavigation().stop(); float yaw = (float)(Math.atan2(target.getZ() - wolf.getZ(), target.getX() - wolf.getX()) * 180 / Math.PI) - 90; wolf.setYRot(Mth.approachDegrees(wolf.getYRot(), yaw, 10)); wolf.yBodyRot = wolf.getYRot(); wolf.getLookControl().setLookAt(target, 10, 10); if (!CompanionConfig.PREY_BARKS.get()) barks = 0; if (barks > 0 && time >= nextBark) { wolf.playSound(SoundEvents.WOLF_AMBIENT, 0.6F, 1); barks--; nextBark = time + 10; wolf.getPersistentData().putInt("pointerBurstPlayed", 3 - barks); } }
    /**
     * A target counts as detected by sight when it is within the prey radius of both wolf and
     * player and the wolf can see it. It also counts by scent when scent is enabled, the target is
     * within twice the scent radius plus the scout lead of the player, and the scent check passes;
     * scent 8 and lead 10 give 26 blocks.
     */
    boolean detects(WolfCompanion.CompanionGoal goal, ServerPlayer player, LivingEntity entity) { int range = CompanionConfig.PREY_RADIUS.get(); return goal.w.distanceToSqr(entity) <= range * range && player.distanceToSqr(entity) <= range * range && goal.w.hasLineOfSight(entity) || CompanionConfig.SCENT_PREY.get() && player.distanceToSqr(entity) <= (CompanionConfig.SCENT_RADIUS.get()*2 + CompanionConfig.SCOUT_LEAD.get())*(CompanionConfig.SCENT_RADIUS.get()*2 + CompanionConfig.SCOUT_LEAD.get()) && CompanionScent.detects(goal.w, entity); }
    /**
     * Returns true at once while already pointing. The pruning loop runs backwards so removals do
     * not skip entries, and it drops entries stamped in the future or 12000 or more ticks old. The
     * search box uses the larger of the prey radius and twice the scent radius. The list keeps at
     * most 64 entries and drops the oldest first. scent is true when the target is not visible
     * within range, so the message gives a bearing from the player instead of a name. Because
     * nextBark equals time, the closing update turns the wolf and plays the first bark in the same
     * tick.
     */
    boolean point(WolfCompanion.CompanionGoal goal, ServerPlayer player) { Wolf wolf = goal.w; if (!CompanionConfig.POINTING.get()) { cancel(); return false; } if (target != null) return true; long time = wolf.level().getGameTime(); CompoundTag data = wolf.getPersistentData(); if (data.contains("lastPreyPoint") && time >= data.getLong("lastPreyPoint") && time - data.getLong("lastPreyPoint") < CompanionConfig.PREY_COOLDOWN.get() * 20L) return false; ListTag marked = data.getList("pointedPrey", Tag.TAG_COMPOUND); for (int i = marked.size() - 1; i >= 0; i--) if (time < marked.getCompound(i).getLong("time") || time - marked.getCompound(i).getLong("time") >= 12000) marked.remove(i); int radius = CompanionConfig.PREY_RADIUS.get(); int pack = Math.max(radius, CompanionConfig.SCENT_RADIUS.get() * 2); target = wolf.level().getEntitiesOfClass(LivingEntity.class, wolf.getBoundingBox().inflate(pack), entity -> goal.prey(entity) && detects(goal, player, entity)).stream().filter(entity -> { for (int i = 0; i < marked.size(); i++) if (marked.getCompound(i).hasUUID("id") && marked.getCompound(i).getUUID("id").equals(entity.getUUID())) return false; return true; }).filter(entity -> { Path path = wolf.getNavigation().createPath(entity, 0); return path != null && path.canReach(); }).min(Comparator.comparingDouble(wolf::distanceToSqr)).orElse(null); if (target == null) return false; CompoundTag point = new CompoundTag(); point.putUUID("id", target.getUUID()); point.putLong("time", time); marked.add(point); while (marked.size() > 64) marked.remove(0); data.put("pointedPrey", marked); data.putLong("lastPreyPoint", time); data.putInt("pointerBurstPlayed", 0); until = time + CompanionConfig.POINT_SECONDS.get() * 20L; barks = CompanionConfig.PREY_BARKS.get() ? 3 : 0; nextBark = time; boolean scent = !(wolf.hasLineOfSight(target) && wolf.distanceToSqr(target) <= radius * radius && player.distanceToSqr(target) <= radius * radius); CompanionActivity.record(wolf, scent ? "scented prey to the " + CompanionScout.bearing(target.position().subtract(player.position())) : "pointed out " + CompanionActivity.entityName(target)); if (CompanionConfig.PREY_ALERTS.get()) CompanionAlerts.attention(wolf, player, CompanionAlerts.name(wolf) + (scent ? " scents prey to the " + CompanionScout.bearing(target.position().subtract(player.position())) + "." : " spotted " + CompanionActivity.entityName(target) + "."), false, true, false); update(goal, player); return true; }
}

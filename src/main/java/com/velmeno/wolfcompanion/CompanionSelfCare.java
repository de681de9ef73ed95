/*
 * Lets a sitting wolf briefly leave its spot to drink, hunt or scavenge when thirst or hunger
 * falls below the help threshold, and ends that trip when conditions change. tick has two phases
 * keyed by the sitSelfCare flag in persistent data. Without the flag, it decides whether to start
 * a trip and picks a target near both wolf and owner; with it, it keeps the wolf standing while a
 * target remains, or aborts. Carried meat in the companionBag list is eaten before any trip is
 * considered.
 */
package com.velmeno.wolfcompanion;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.pathfinder.Path;

final class CompanionSelfCare {
    static boolean critical(float value) {
        return value < CompanionConfig.NEED_HELP.get();
    }

    static boolean eatCarried(WolfCompanion.CompanionGoal g) {
        Wolf w = g.w;
        CompoundTag data = w.getPersistentData();
        if (!critical(WolfCompanion.need(w, "hunger"))) {
            return false;
        }
        ListTag bag = data.getList("companionBag", Tag.TAG_COMPOUND);
        // Only the first meat stack is used, one item per call; its entry is removed when emptied
        // or rewritten with the smaller count, then the list is stored back.
        for (int index = 0; index < bag.size(); index++) {
            ItemStack stack = ItemStack.parseOptional(w.registryAccess(), bag.getCompound(index));
            if (WolfCompanion.meat(stack)) {
                CompanionActivity.record(w, "ate " + CompanionActivity.foodName(stack) + " from carried food");
                stack.shrink(1);
                if (stack.isEmpty()) {
                    bag.remove(index);
                } else {
                    bag.set(index, stack.save(w.registryAccess()));
                }
                data.put("companionBag", bag);
                // Hunger is restored to full rather than raised by a fixed amount.
                data.putFloat("hunger", 100);
                w.heal(4);
                return true;
            }
        }
        return false;
    }

    static boolean tick(WolfCompanion.CompanionGoal g, ServerPlayer player, boolean hurt) {
        Wolf w = g.w;
        CompoundTag data = w.getPersistentData();
        if (data.getBoolean("sitSelfCare")) {
            // 64 is 8 squared: the trip ends once the wolf is more than 8 blocks from the owner or
            // from the sit anchor.
            boolean ownerMoved = w.distanceToSqr(player) > 64
                    || data.contains("sitAnchor")
                    && w.blockPosition().distSqr(BlockPos.of(data.getLong("sitAnchor"))) > 64;
            boolean threatened = g.opportunity.danger(g, player) != null;
            if (!CompanionConfig.SIT_SELF_CARE.get() || hurt || threatened || ownerMoved
                    || g.excursion >= 200 || g.returning) {
                // Aborting sets a 100-tick wait before another trip can be searched for.
                data.putLong("nextSitCareSearch", w.level().getGameTime() + 100L);
                g.abortTrip();
                return false;
            }
            if (g.scavenge.active()) {
                // Scavenge trips count toward the 200 excursion limit checked above.
                g.excursion += 10;
            }
            // While any target remains, the wolf stays standing and self-care keeps control; with
            // none left, the trip ends.
            if (g.hunt != null || g.shore != null || g.scavenge.active()) {
                w.setInSittingPose(false);
                return true;
            }
            g.abortTrip();
            return false;
        }
        // A trip only starts with the wolf within a squared distance of 2 of its anchor, at most
        // one block off on each of two axes.
        if (!CompanionConfig.SIT_SELF_CARE.get() || hurt || g.returningToSit
                || !data.contains("sitAnchor")
                || w.blockPosition().distSqr(BlockPos.of(data.getLong("sitAnchor"))) > 2
                || g.opportunity.danger(g, player) != null) {
            return false;
        }
        // Carried food is tried first and can lift hunger out of the critical range, removing the
        // need for a trip.
        eatCarried(g);
        boolean needThirst = critical(WolfCompanion.need(w, "thirst"));
        boolean needHunger = critical(WolfCompanion.need(w, "hunger"));
        if (!needThirst && !needHunger) {
            return false;
        }
        long now = w.level().getGameTime();
        if (data.contains("nextSitCareSearch") && now < data.getLong("nextSitCareSearch")) {
            // During the 100-tick search wait the wolf stays put and status 4 is stored.
            data.putInt("needStatus", 4);
            return false;
        }
        data.putLong("nextSitCareSearch", now + 100L);
        if (needThirst && CompanionConfig.WATER_SEEKING.get()) {
            g.findWater(player);
            // Water more than 8 blocks from the wolf is dropped, keeping the trip near its spot.
            if (g.shore != null && g.shore.distSqr(w.blockPosition()) > 64) {
                g.shore = null;
            }
        }
        // Hunting is tried only when no water target was kept; prey must lie within 8 blocks of
        // both wolf and owner, and be visible and reachable.
        if (g.shore == null && needHunger && CompanionConfig.HUNTING.get()) {
            g.hunt = w.level().getEntitiesOfClass(LivingEntity.class, w.getBoundingBox().inflate(8),
                            e -> g.prey(e) && e.distanceToSqr(player) <= 64 && e.distanceToSqr(w) <= 64 && w.hasLineOfSight(e))
                    .stream().filter(e -> {
                        Path p = w.getNavigation().createPath(e, 0);
                        return p != null && p.canReach();
                    })
                    .min(Comparator.comparingDouble(w::distanceToSqr)).orElse(null);
        }
        if (g.shore == null && g.hunt == null && needHunger) {
            // find applies its own throttle and readiness checks, so it may return nothing on this
            // call; any result farther than 8 blocks from wolf or owner is cancelled.
            g.scavenge.find(g, player);
            BlockPos targetPos = g.scavenge.item != null ? g.scavenge.item.blockPosition() : g.scavenge.remains;
            if (targetPos != null && (targetPos.distSqr(w.blockPosition()) > 64 || targetPos.distSqr(player.blockPosition()) > 64)) {
                g.scavenge.cancel();
            }
        }
        if (g.shore == null && g.hunt == null && !g.scavenge.active()) {
            data.putInt("needStatus", 4);
            return false;
        }
        // Setting the flag switches later calls to the trip-monitoring phase, with excursion and
        // cooldown counted afresh.
        data.putBoolean("sitSelfCare", true);
        g.excursion = 0;
        g.cooldown = 0;
        g.clearIdle();
        w.setInSittingPose(false);
        CompanionActivity.record(w, "left sitting spot for urgent " + (g.shore != null ? "water" : "food") + "; will return");
        return true;
    }

    private CompanionSelfCare() {
    }
}

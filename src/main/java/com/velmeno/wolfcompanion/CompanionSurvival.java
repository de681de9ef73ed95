/*
 * Decides on each update whether a companion wolf should fall back, and lets it heal while calm.
 * tick keeps per-wolf timers and flags in the wolf's persistent data, and returns true while the
 * wolf is fleeing so the caller can skip other behaviour. orphan takes over once the owner is
 * dead. Both steer through evade, which samples random nearby blocks, filters them for safety and
 * a reachable path, and scores them.
 */
package com.velmeno.wolfcompanion;

import java.util.Comparator;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;

final class CompanionSurvival {
    UUID pursuit;
    int pursuitTicks;
    int retreatTicks;
    int restTicks;
    /**
     * announced limits the low-health alert to one per retreat. orphaned limits the owner-death
     * log entry to one per stretch of orphan calls, because tick clears it.
     */
    boolean announced;
    boolean orphaned;

    /**
     * Every timer here advances by 10 per call, treating each call as 10 game ticks.
     */
    boolean tick(WolfCompanion.CompanionGoal g, ServerPlayer player, LivingEntity threat) {
        Wolf w = g.w;
        var data = w.getPersistentData();
        orphaned = false;
        if (threat == null) data.remove("crowdWarning");
        if (retreatTicks > 0) retreatTicks -= 10;
        // Retreat begins at or below RETREAT_HEALTH percent and ends only above half health. For
        // example, with 20 max health and a setting of 30, the wolf falls back at 6 and resumes
        // above 10.
        if (w.getHealth() / w.getMaxHealth() <= CompanionConfig.RETREAT_HEALTH.get() / 100F) data.putBoolean("retreating", true);
        if (w.getHealth() / w.getMaxHealth() > .5F) { data.remove("retreating"); announced = false; }
        Creeper creeper = w.level().getEntitiesOfClass(Creeper.class, w.getBoundingBox().inflate(7), Creeper::isAlive)
                .stream().min(Comparator.comparingDouble(w::distanceToSqr)).orElse(null);
        if (threat != null) {
            if (!threat.getUUID().equals(pursuit)) { pursuit = threat.getUUID(); pursuitTicks = 0; }
            pursuitTicks += 10;
            // Pursuit is abandoned after PURSUIT_SECONDS, or when the wolf or its target strays
            // beyond COMBAT_LEASH blocks of the player. Eighty ticks of forced retreat follow.
            if (pursuitTicks >= CompanionConfig.PURSUIT_SECONDS.get() * 20
                    || w.distanceToSqr(player) > Math.pow(CompanionConfig.COMBAT_LEASH.get(), 2)
                    || threat.distanceToSqr(player) > Math.pow(CompanionConfig.COMBAT_LEASH.get(), 2)) {
                retreatTicks = 80;
                pursuitTicks = 0;
                CompanionActivity.record(w, "broke off a long pursuit");
            }
        } else { pursuit = null; pursuitTicks = 0; }
        // Three or more living mobs within 8 blocks that are hostile, or aimed at the wolf or the
        // player, count as a crowd.
        boolean crowded = w.level().getEntitiesOfClass(Mob.class, w.getBoundingBox().inflate(8),
                mob -> mob.isAlive() && (mob instanceof Enemy || mob.getTarget() == w || mob.getTarget() == player)).size() >= 3;
        boolean fleeing = data.getBoolean("retreating") || retreatTicks > 0 || creeper != null || crowded;
        if (fleeing) {
            g.abortTrip(); g.clearIdle(); w.setTarget(null); w.setInSittingPose(false);
            if (!announced && data.getBoolean("retreating")) {
                CompanionActivity.record(w, "fell back with low health");
                CompanionAlerts.attention(w, player, CompanionAlerts.name(w) + " is hurt and falling back. Feed her to help her recover.", false, true);
                announced = true;
            }
            // A nearby creeper is fled before the target. The flight is anchored on the player, so
            // the wolf stays near them.
            evade(w, player.position(), creeper != null ? creeper : threat);
            // crowdWarning still holds the previous call's value at this point, so this alert
            // fires only when crowding begins.
            if (crowded && !data.getBoolean("crowdWarning")) {
                CompanionActivity.record(w, "fell back from several threats");
                CompanionAlerts.attention(w, player, CompanionAlerts.name(w) + " is falling back from several threats.", false, true);
            }
        }
        data.putBoolean("crowdWarning", crowded);
        boolean resting = threat == null && creeper == null && w.getTarget() == null
                && (w.getNavigation().isDone() || w.isInSittingPose()) && w.getHealth() < w.getMaxHealth();
        if (resting && WolfCompanion.need(w, "hunger") >= 70) {
            restTicks += 10;
            // For example, with RECOVERY_SECONDS at 30 the wolf rests 600 ticks, which is sixty
            // calls, before each 2-point heal.
            if (restTicks >= CompanionConfig.RECOVERY_SECONDS.get() * 20) {
                var bag = data.getList("companionBag", Tag.TAG_COMPOUND);
                boolean ate = false;
                // Only the first meat stack is eaten. The loop breaks right after a removal, so
                // the shifted indices are never revisited.
                for (int i = 0; i < bag.size(); i++) {
                    ItemStack item = ItemStack.parseOptional(w.registryAccess(), bag.getCompound(i));
                    if (!WolfCompanion.meat(item)) continue;
                    CompanionActivity.record(w, "ate " + CompanionActivity.foodName(item) + " while resting");
                    item.shrink(1);
                    if (item.isEmpty()) bag.remove(i);
                    else bag.set(i, item.save(w.registryAccess()));
                    data.put("companionBag", bag);
                    data.putFloat("hunger", 100);
                    ate = true;
                    break;
                }
                // Without meat the heal costs 10 hunger, floored at 0. This can end resting once
                // hunger falls under 70.
                if (!ate) data.putFloat("hunger", Math.max(0, WolfCompanion.need(w, "hunger") - 10));
                w.heal(2); restTicks = 0;
                CompanionActivity.record(w, "recovered two health points while resting");
            }
        } else restTicks = 0;
        return fleeing;
    }

    void orphan(WolfCompanion.CompanionGoal g) {
        Wolf w = g.w; g.abortTrip(); g.clearIdle(); w.setTarget(null); w.setInSittingPose(false);
        if (!orphaned) { CompanionActivity.record(w, "sought safety after owner died"); orphaned = true; }
        // Tasks are cleared on every call, but the threat scan runs only every 20 ticks of the
        // wolf's own tick count.
        if (w.tickCount % 20 != 0) return;
        // Threats are living hostiles, or any mob targeting the wolf, within 12 blocks. The wolf
        // flees the nearest one, using its own position as the anchor.
        LivingEntity threat = w.level().getEntitiesOfClass(LivingEntity.class, w.getBoundingBox().inflate(12),
                t -> t.isAlive() && (t instanceof Enemy || t instanceof Mob m && m.getTarget() == w)).stream()
                .min(Comparator.comparingDouble(w::distanceToSqr)).orElse(null);
        if (threat != null) evade(w, w.position(), threat); else w.getNavigation().stop();
        if (w.getOwner() instanceof ServerPlayer player) WolfCompanion.recordLocation(WolfCompanion.playerData(player), w);
    }

    /**
     * With no threat and the wolf already within 3 blocks of from, it simply stops.
     */
    static void evade(Wolf w, Vec3 from, LivingEntity threat) {
        if (!(w.level() instanceof ServerLevel level)) return;
        if (threat == null && w.position().distanceToSqr(from) < 9) { w.getNavigation().stop(); return; }
        BlockPos best = null; double score = -Double.MAX_VALUE;
        for (int i = 0; i < 32; i++) {
            int dx = w.getRandom().nextInt(11) - 5, dz = w.getRandom().nextInt(11) - 5, dy = w.getRandom().nextInt(5) - 2;
            BlockPos pos = BlockPos.containing(from).offset(dx, dy, dz);
            // A spot that fails CompanionLife.safe may still pass on terrainSafe, but only while a
            // threat is being fled.
            if (!CompanionLife.safe(level, pos) && (threat == null || !terrainSafe(level, pos))) continue;
            var path = w.getNavigation().createPath(pos, 0);
            if (path == null || !path.canReach()) continue;
            // Prefer spots far from the threat while staying close to the anchor point
            double value = (threat == null ? 0 : pos.distSqr(threat.blockPosition())) - pos.distSqr(BlockPos.containing(from)) * .3;
            if (value > score) { score = value; best = pos; }
        }
        if (best != null && w.distanceToSqr(Vec3.atBottomCenterOf(best)) > 1)
            w.getNavigation().moveTo(best.getX()+.5, best.getY(), best.getZ()+.5, 1.5);
        else w.getNavigation().stop();
    }

    /**
     * Needs a loaded chunk inside the world border, and solid ground free of magma, campfires and
     * fire. There must be no fire or fluid at the spot, no fluid above it, and room for a
     * wolf-sized box.
     */
    private static boolean terrainSafe(ServerLevel level, BlockPos pos) {
        if (!level.hasChunkAt(pos) || !level.getWorldBorder().isWithinBounds(pos)) return false;
        var ground = level.getBlockState(pos.below());
        return ground.isSolidRender(level, pos.below()) && !ground.is(Blocks.MAGMA_BLOCK)
                && !ground.is(Blocks.CAMPFIRE) && !ground.is(BlockTags.FIRE)
                && !level.getBlockState(pos).is(BlockTags.FIRE) && level.getFluidState(pos).isEmpty()
                && level.getFluidState(pos.above()).isEmpty()
                && level.noCollision(EntityType.WOLF.getDimensions().makeBoundingBox(Vec3.atBottomCenterOf(pos)));
    }
}

/*
 * Tracks a wolf's mood from danger, time of day and how long its scout direction has stayed still,
 * and turns that mood into behaviour. A cautious wolf roams a shorter radius, a calm one rests
 * near the player at night, and a wolf crowding the player steps back. observe refreshes the
 * danger flags, the counters and temperamentState (3 resting, 2 cautious, 1 normal, 0 just woken).
 * rest, cautious and roamRadius then read that state.
 */
package com.velmeno.wolfcompanion;

import net.dries007.tfc.util.calendar.Calendars;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.phys.Vec3;

final class CompanionTemperament {
    /**
     * cautionUntil is a game time. stationary counts ticks with no scout direction, capped at
     * 1200. restRetry is a cooldown before the next search for a rest spot.
     */
    boolean dangerNow, recentDanger, resting; long cautionUntil; int stationary, restRetry; BlockPos restSpot;

    boolean night(Wolf w) {
        int hour = Calendars.get(w.level()).getHourOfDay();
        return hour >= 18 || hour < 6;
    }

    void observe(WolfCompanion.CompanionGoal g, ServerPlayer player, LivingEntity threat) {
        Wolf w = g.w; long now = w.level().getGameTime();
        stationary = g.scout.direction.lengthSqr() < .01 ? Math.min(1200, stationary + 10) : 0;
        restRetry = Math.max(0, restRetry - 10);
        if (!CompanionConfig.ADAPTIVE.get() && !CompanionConfig.NIGHT_REST.get()) {
            wake(g); recentDanger = false; dangerNow = false;
            w.getPersistentData().putInt("temperamentState", 1);
            return;
        }
        // Danger means being hurt right now, an attacker that is still alive and hit within the
        // last 200 ticks, a given threat, or a danger reported by the opportunity logic.
        dangerNow = w.hurtTime > 0 || (w.getLastHurtByMob() != null && w.getLastHurtByMob().isAlive() && w.tickCount - w.getLastHurtByMobTimestamp() < 200)
                || threat != null || g.opportunity.danger(g, player) != null;
        if (dangerNow) cautionUntil = now + CompanionConfig.CAUTION_SECONDS.get() * 20L;
        // Clamps a caution deadline that lies further ahead than one full window, as happens after
        // game time moves backwards or the setting shrinks.
        if (cautionUntil > now + CompanionConfig.CAUTION_SECONDS.get() * 20L) cautionUntil = now;
        recentDanger = dangerNow || now < cautionUntil;
        // Resting ends on daybreak, danger, scout movement, damage or a target, or when night rest
        // is turned off.
        if (resting && (!CompanionConfig.NIGHT_REST.get() || !night(w) || recentDanger || stationary == 0 || w.hurtTime > 0 || w.getTarget() != null)) wake(g);
        w.getPersistentData().putInt("temperamentState", resting ? 3 : cautious(g) ? 2 : 1);
    }

    boolean cautious(WolfCompanion.CompanionGoal g) {
        return CompanionConfig.ADAPTIVE.get() && (recentDanger || CompanionConfig.DUSK_CAUTION.get() && night(g.w));
    }

    int roamRadius(WolfCompanion.CompanionGoal g) {
        // For example, ROAM_RADIUS 16 and FOLLOW_DISTANCE 3 give min(16, max(4, 5)) = 5 while
        // cautious.
        return cautious(g) ? Math.min(CompanionConfig.ROAM_RADIUS.get(), Math.max(4, CompanionConfig.FOLLOW_DISTANCE.get() + 2)) : CompanionConfig.ROAM_RADIUS.get();
    }

    boolean rest(WolfCompanion.CompanionGoal g, ServerPlayer player, boolean hurt) {
        Wolf w = g.w;
        if (!CompanionConfig.NIGHT_REST.get() || !night(w) || stationary < 60 || recentDanger || hurt || w.isOrderedToSit()
                || w.getPersistentData().getBoolean("whistleRecall") || g.hunt != null || g.shore != null || g.returning
                || WolfCompanion.need(w, "hunger") < 70 || WolfCompanion.need(w, "thirst") < CompanionConfig.WOLF_THIRST.get()
                || w.hurtTime > 0 || !w.onGround() || w.isInWaterOrBubble() || w.isOnFire()) { wake(g); return false; }
        int rest = CompanionConfig.REST_DISTANCE.get();
        // A rest spot is dropped when it stops being safe, or when the player is more than
        // REST_DISTANCE + 3 blocks from it.
        if (restSpot != null && (!g.safeAnchor(restSpot) || restSpot.distSqr(player.blockPosition()) > Math.pow(rest + 3, 2))) { wake(g); restSpot = null; }
        if (restSpot == null) {
            // A failed search waits 40 ticks, which observe counts down.
            if (restRetry > 0) return false; restRetry = 40;
            for (int i = 0; i < 32; i++) {
                double a = w.getRandom().nextDouble() * Math.PI * 2;
                // Candidates lie on a circle of radius REST_DISTANCE around the player, up to 2
                // blocks up or down. For example, radius 4 and angle 0 give the offset (4, dy, 0).
                BlockPos c = player.blockPosition().offset((int)Math.round(Math.cos(a) * rest), w.getRandom().nextInt(5) - 2, (int)Math.round(Math.sin(a) * rest));
                if (!g.safeAnchor(c)) continue;
                var p = w.getNavigation().createPath(c, 0);
                if (p != null && p.canReach()) { restSpot = c; restRetry = 0; break; }
            }
            if (restSpot == null) return false;
        }
        g.pointer.cancel(); g.clearIdle(); w.setTarget(null);
        if (w.distanceToSqr(Vec3.atBottomCenterOf(restSpot)) > 1) {
            wakePose(g); w.getNavigation().moveTo(restSpot.getX()+.5, restSpot.getY(), restSpot.getZ()+.5, .8); return true;
        }
        if (!resting) CompanionActivity.record(w, "settled for nighttime rest");
        resting = true; w.getPersistentData().putInt("temperamentState", 3);
        w.getNavigation().stop(); w.setInSittingPose(true);
        return true;
    }

    private void wakePose(WolfCompanion.CompanionGoal g) {
        // Only the sitting pose that resting set is cleared; a sit order keeps the wolf seated.
        if (resting) { resting = false; if (!g.w.isOrderedToSit()) g.w.setInSittingPose(false); g.w.getPersistentData().putInt("temperamentState", 0); }
    }

    void wake(WolfCompanion.CompanionGoal g) {
        // Navigation is stopped only if resting started it, which leaves other movement alone.
        if (restSpot != null || resting) g.w.getNavigation().stop();
        wakePose(g); restSpot = null;
    }

    boolean spacing(WolfCompanion.CompanionGoal g, ServerPlayer player, int maxRange) {
        // Acts only within 2.5 blocks of the player. Once it acts it returns true, even when no
        // spot was found.
        Wolf w = g.w; if (w.distanceToSqr(player) >= 6.25) return false;
        Vec3 away = w.position().subtract(player.position());
        // When the wolf stands on the player's position, it moves perpendicular to the player's
        // view, with +x as the last fallback.
        if (away.horizontalDistanceSqr() < .01) away = new Vec3(-player.getLookAngle().z, 0, player.getLookAngle().x);
        if (away.horizontalDistanceSqr() < .01) away = new Vec3(1, 0, 0);
        // Tries the farthest distance first, from min(maxRange, 6) down to 3 blocks, and at each
        // distance tries heights from 1 above to 2 below.
        for (int dist = Math.min(maxRange, 6); dist >= 3; dist--) for (int dy = 1; dy >= -2; dy--) {
            Vec3 raw = player.position().add(new Vec3(away.x, 0, away.z).normalize().scale(dist));
            BlockPos pos = BlockPos.containing(raw).offset(0, dy, 0);
            if (!g.safeAnchor(pos)) continue;
            var path = w.getNavigation().createPath(pos, 0);
            if (path != null && path.canReach()) { g.idleDestination = pos; w.getNavigation().moveTo(path, .8); return true; }
        }
        w.getNavigation().stop(); return true;
    }
}

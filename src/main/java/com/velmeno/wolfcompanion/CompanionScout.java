/*
 * Handles a wolf scouting ahead of its owner. observeMotion turns the owner's change in position
 * between calls into a horizontal heading, and lead walks the wolf to a reachable safe spot a few
 * blocks ahead along it. warn looks for nearby danger the wolf sees or smells, alerts the owner
 * once per creature, and makes the wolf pause and sniff. Warned creature ids and times live in the
 * wolf's persistent data; the heading, current warning and sniff deadline live in this object, and
 * reset clears all but the deadline.
 */
package com.velmeno.wolfcompanion;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

final class CompanionScout {
    Vec3 previous;
    Vec3 direction = Vec3.ZERO;
    BlockPos destination;
    LivingEntity warning;
    /**
     * Game time until which the wolf stands still and sniffs toward the current warning.
     */
    long sniffUntil;

    void reset() {
        previous = null;
        direction = Vec3.ZERO;
        destination = null;
        warning = null;
    }

    void observeMotion(ServerPlayer player) {
        Vec3 now = player.position();
        Vec3 delta = previous == null ? Vec3.ZERO : now.subtract(previous);
        previous = now;
        // A heading is kept only for moves over 0.05 blocks horizontally and under 8 blocks in
        // total; anything else, including the first call after reset, leaves a zero heading.
        direction = delta.horizontalDistanceSqr() > 0.0025 && delta.lengthSqr() < 64
                ? new Vec3(delta.x, 0, delta.z).normalize() : Vec3.ZERO;
    }

    boolean warn(WolfCompanion.CompanionGoal g, ServerPlayer player) {
        Wolf w = g.w;
        long now = w.level().getGameTime();
        if (!CompanionConfig.SCOUT_WARNINGS.get()
                || !CompanionConfig.SCOUTING.get() && !CompanionConfig.SCENT.get()) {
            warning = null;
            return false;
        }
        // An existing warning keeps control while the creature lives and is still seen or smelled.
        if (warning != null && warning.isAlive() && detectsDanger(g, warning)) {
            // The wolf sniffs only while the deadline lasts and it is within lead distance plus
            // four of the owner; otherwise it stays close, at most 5 blocks away.
            if (now < sniffUntil && w.distanceToSqr(player) < Math.pow(CompanionConfig.SCOUT_LEAD.get() + 4, 2)) {
                w.getNavigation().stop();
                w.getLookControl().setLookAt(warning.getX(), w.getEyeY() - 0.3, warning.getZ(), 15, 15);
            } else {
                g.follow(player, Math.min(5, CompanionConfig.FOLLOW_DISTANCE.get()));
            }
            return true;
        }
        warning = null;
        CompoundTag data = w.getPersistentData();
        ListTag warnings = data.getList("scoutWarnings", Tag.TAG_COMPOUND);
        // Forget warnings older than 600 ticks or stamped in the future.
        for (int i = warnings.size() - 1; i >= 0; i--) {
            if (now < warnings.getCompound(i).getLong("time") || now - warnings.getCompound(i).getLong("time") >= 600) {
                warnings.remove(i);
            }
        }
        // This radius covers scent range at its largest, twice the base with full wind toward the
        // wolf.
        int radius = Math.max(CompanionConfig.SCOUT_RADIUS.get(), CompanionConfig.SCENT_RADIUS.get() * 2);
        warning = w.level().getEntitiesOfClass(LivingEntity.class, w.getBoundingBox().inflate(radius),
                        e -> e.isAlive() && e != w && e != player && !e.isAlliedTo(player)
                                && !(e instanceof TamableAnimal t && t.isTame())
                                && CompanionDanger.potential(e)).stream()
                .filter(e -> detectsDanger(g, e))
                .filter(e -> {
                    // Creatures already in the recent list are skipped, so each is announced only
                    // once while its entry lasts.
                    for (int i = 0; i < warnings.size(); i++) {
                        if (warnings.getCompound(i).hasUUID("id")
                                && warnings.getCompound(i).getUUID("id").equals(e.getUUID())) {
                            return false;
                        }
                    }
                    return true;
                })
                .min(Comparator.comparingDouble(w::distanceToSqr)).orElse(null);
        if (warning == null) {
            return false;
        }
        boolean scentOnly = !visuallyDetects(g, warning);
        CompoundTag warningTag = new CompoundTag();
        warningTag.putUUID("id", warning.getUUID());
        warningTag.putLong("time", now);
        warnings.add(warningTag);
        // New entries are appended, so dropping index 0 trims the oldest until at most 64 remain.
        while (warnings.size() > 64) {
            warnings.remove(0);
        }
        data.put("scoutWarnings", warnings);
        // Danger known only by scent earns a longer pause, 30 ticks against 10.
        sniffUntil = now + (scentOnly ? 30 : 10);
        CompanionAlerts.danger(w, player, CompanionAlerts.name(w) + (scentOnly ? " scents danger" : " spotted danger")
                + " to the " + bearing(warning.position().subtract(player.position())) + ". Stay alert.");
        CompanionActivity.record(w, (scentOnly ? "scented" : "spotted") + " danger to the "
                + bearing(warning.position().subtract(player.position())) + " and fell back");
        // Clearing the target and stopping makes the wolf fall back instead of engaging.
        w.setTarget(null);
        w.getNavigation().stop();
        return true;
    }

    boolean detectsDanger(WolfCompanion.CompanionGoal g, LivingEntity target) {
        return visuallyDetects(g, target) || CompanionScent.detects(g.w, target);
    }

    boolean visuallyDetects(WolfCompanion.CompanionGoal g, LivingEntity target) {
        return CompanionConfig.SCOUTING.get()
                && g.w.distanceToSqr(target) <= Math.pow(CompanionConfig.SCOUT_RADIUS.get(), 2)
                && g.w.hasLineOfSight(target);
    }

    static String bearing(Vec3 offset) {
        // The larger axis wins, and ties go to north or south; +x is east and +z is south, so (3,
        // 0, -5) reads north, and a zero offset also reads north.
        if (Math.abs(offset.x) > Math.abs(offset.z)) {
            return offset.x > 0 ? "east" : "west";
        }
        return offset.z > 0 ? "south" : "north";
    }

    boolean lead(WolfCompanion.CompanionGoal g, ServerPlayer player) {
        Wolf w = g.w;
        // No heading, as after a tiny or overly long move, means nothing to lead.
        if (!CompanionConfig.SCOUTING.get() || direction == Vec3.ZERO || direction.lengthSqr() < 0.5) {
            destination = null;
            return false;
        }
        // Cautious temperaments scout at most 6 blocks ahead.
        int range = g.temperament.cautious(g) ? Math.min(6, CompanionConfig.SCOUT_LEAD.get()) : CompanionConfig.SCOUT_LEAD.get();
        // When the wolf is more than four blocks beyond the lead range, or has lost sight of the
        // owner while that is disallowed, it closes to 2 blocks instead.
        if (w.distanceToSqr(player) > Math.pow(range + 4, 2)
                || !CompanionConfig.OUT_OF_SIGHT.get() && !w.hasLineOfSight(player)) {
            destination = null;
            g.follow(player, 2);
            return true;
        }
        // Tries the farthest spot first and steps back by 2 down to 3, each at heights from one
        // above to two below; a range of 10 tries 10, 8, 6 and 4, and the first safe, reachable
        // anchor wins.
        for (int d = range; d >= 3; d -= 2) {
            Vec3 forward = player.position().add(direction.scale(d));
            for (int y = 1; y >= -2; y--) {
                BlockPos anchor = BlockPos.containing(forward).offset(0, y, 0);
                if (!g.safeAnchor(anchor)) {
                    continue;
                }
                Path p = w.getNavigation().createPath(anchor, 0);
                if (p != null && p.canReach()) {
                    destination = anchor;
                    w.getNavigation().moveTo(p, 1.25);
                    return true;
                }
            }
        }
        // With no usable spot, this still returns true, with the wolf following close.
        destination = null;
        g.follow(player, 2);
        return true;
    }
}

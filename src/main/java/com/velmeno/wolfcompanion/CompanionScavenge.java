/*
 * Drives a tamed wolf's scavenging trips near its owner. When hunger falls below the configured
 * threshold and the scavenge interval has passed, find picks a loose rotten-flesh or meat item;
 * failing that, it picks a rotten-flesh groundcover block with a reachable standing spot beside
 * it. tick then walks the wolf there, eats, and sends it home. The target fields persist between
 * calls, so find must succeed before tick is driven, and cancel clears them whenever a trip ends.
 * feed, nourish and ready share the lastScavenged timestamp in the wolf's persistent data.
 */
package com.velmeno.wolfcompanion;

import java.util.Comparator;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.event.EventHooks;

final class CompanionScavenge {
    /**
     * Registry id compared against the block at a position; find and tick both require an exact
     * match, so remains drop out as soon as that block changes.
     */
    static final ResourceLocation REMAINS = ResourceLocation.parse("tfc:groundcover/rotten_flesh");
    /**
     * Groundcover block being targeted; while it is set, stand holds the horizontal neighbour the
     * wolf walks to.
     */
    BlockPos remains;
    BlockPos stand;
    ItemEntity item;
    /**
     * elapsed and eating grow by 10 per tick call; elapsed bounds the whole trip, while eating
     * counts time spent in reach of the target and resets whenever the wolf drifts out of reach.
     */
    int elapsed;
    int eating;
    /**
     * Throttle for find: each skipped call subtracts 10 and a search sets it back to 100, so after
     * a search the next ten calls are skipped and the eleventh searches again.
     */
    int searchDelay;

    boolean active() {
        return remains != null || item != null;
    }

    void cancel() {
        remains = null;
        stand = null;
        item = null;
        elapsed = 0;
        eating = 0;
    }

    static boolean hungry(Wolf w) {
        return CompanionConfig.SCAVENGING.get() && WolfCompanion.need(w, "hunger") < CompanionConfig.SCAVENGE_HUNGER.get();
    }

    static boolean ready(Wolf w) {
        CompoundTag t = w.getPersistentData();
        long now = w.level().getGameTime();
        // Ready when never scavenged, when the stored time lies ahead of the current game time, or
        // once the interval in seconds (20 ticks each) has passed; an interval of 60 means 1200
        // ticks.
        return hungry(w) && (!t.contains("lastScavenged") || now < t.getLong("lastScavenged")
                || now - t.getLong("lastScavenged") >= CompanionConfig.SCAVENGE_INTERVAL.get() * 20L);
    }

    static void nourish(Wolf w, String detail) {
        CompoundTag t = w.getPersistentData();
        // Hunger is capped at 100, and stamping lastScavenged here makes ready false again until
        // the interval runs out.
        t.putFloat("hunger", Math.min(100, WolfCompanion.need(w, "hunger") + CompanionConfig.SCAVENGE_RELIEF.get()));
        t.putLong("lastScavenged", w.level().getGameTime());
        CompanionActivity.record(w, "scavenged animal remains " + detail);
        w.playSound(SoundEvents.GENERIC_EAT, 0.7f, 1f);
    }

    static boolean feed(Wolf w, Player pl, ItemStack held) {
        // Hand feeding accepts only rotten flesh from the owner and obeys the same hunger and
        // interval checks, so an unready wolf leaves the stack untouched.
        if (held.is(Items.ROTTEN_FLESH) && w.isOwnedBy(pl) && ready(w)) {
            held.consume(1, pl);
            nourish(w, "(fed by owner)");
            return true;
        }
        return false;
    }

    boolean availableItem(ItemEntity e) {
        // Items still under a pickup delay or with a target set are skipped.
        return e.isAlive() && !e.hasPickUpDelay() && e.getTarget() == null
                && (e.getItem().is(Items.ROTTEN_FLESH) || WolfCompanion.meat(e.getItem()));
    }

    boolean find(WolfCompanion.CompanionGoal g, ServerPlayer player) {
        Wolf w = g.w;
        if (searchDelay > 0) {
            searchDelay -= 10;
            return false;
        }
        searchDelay = 100;
        if (!ready(w)) {
            return false;
        }
        int radius = CompanionConfig.SEARCH_RADIUS.get();
        // Loose items come first, searched in a box and sphere of the configured radius around the
        // player rather than the wolf, and they must be visible to the wolf.
        item = w.level().getEntitiesOfClass(ItemEntity.class, player.getBoundingBox().inflate(radius), e -> availableItem(e)
                        && player.distanceToSqr(e) <= radius * radius && w.hasLineOfSight(e))
                .stream().filter(e -> {
                    // Paths are built only for candidates that passed the cheaper filters and
                    // unreachable ones are dropped; meat then ranks before rotten flesh, with ties
                    // going to the item nearest the wolf.
                    Path p = w.getNavigation().createPath(e, 0);
                    return p != null && p.canReach();
                })
                .min(Comparator.comparingInt((ItemEntity e) -> WolfCompanion.meat(e.getItem()) ? 0 : 1)
                        .thenComparingDouble(w::distanceToSqr)).orElse(null);
        if (item != null) {
            eating = 0;
            elapsed = 0;
            return true;
        }
        // Breaking the groundcover block counts as griefing, so with griefing denied only items
        // are ever targeted.
        if (!EventHooks.canEntityGrief(w.level(), w)) {
            return false;
        }
        double best = Double.MAX_VALUE;
        // Scans a box reaching the radius horizontally and 4 blocks up and down from the player,
        // keeping positions inside the radius sphere that are loaded, hold the remains block and
        // have no fluid.
        for (BlockPos pos : BlockPos.betweenClosed(player.blockPosition().offset(-radius, -4, -radius),
                player.blockPosition().offset(radius, 4, radius))) {
            if (pos.distSqr(player.blockPosition()) > radius * radius || !w.level().hasChunkAt(pos)
                    || !BuiltInRegistries.BLOCK.getKey(w.level().getBlockState(pos).getBlock()).equals(REMAINS)
                    || !w.level().getFluidState(pos).isEmpty()) {
                continue;
            }
            for (Direction face : Direction.Plane.HORIZONTAL) {
                BlockPos stand = pos.relative(face);
                if (!g.safeAnchor(stand)) {
                    continue;
                }
                // The path check only runs for standing spots closer to the wolf than the best so
                // far, so the final pick is the nearest safe, reachable neighbour over all
                // remains.
                double d = stand.distSqr(w.blockPosition());
                if (d < best) {
                    Path p = w.getNavigation().createPath(stand, 0);
                    if (p != null && p.canReach()) {
                        // betweenClosed hands out a reused mutable position, so it is copied
                        // before being kept.
                        remains = pos.immutable();
                        this.stand = stand;
                        best = d;
                    }
                }
            }
        }
        eating = 0;
        elapsed = 0;
        return remains != null;
    }

    boolean clearView(Wolf w, Vec3 target, BlockPos allowed) {
        BlockHitResult hit = w.level().clip(new ClipContext(w.getEyePosition(), target,
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, w));
        // A hit on the allowed block also counts as clear, which lets the wolf see groundcover
        // whose aim point lies inside that block.
        return hit.getType() == HitResult.Type.MISS || allowed != null && hit.getBlockPos().equals(allowed);
    }

    void tick(WolfCompanion.CompanionGoal g, ServerPlayer player) {
        Wolf w = g.w;
        // The trip ends and the wolf heads home once the wolf is no longer ready, the item is no
        // longer available, or the remains block was changed or flooded, or griefing was turned
        // off.
        if (!ready(w) || item != null && !availableItem(item) || remains != null
                && (!EventHooks.canEntityGrief(w.level(), w)
                || !BuiltInRegistries.BLOCK.getKey(w.level().getBlockState(remains).getBlock()).equals(REMAINS)
                || !w.level().getFluidState(remains).isEmpty())) {
            cancel();
            g.returnHome();
            return;
        }
        elapsed += 10;
        // The trip also ends after TRIP_SECONDS (20 ticks each), or when the wolf is more than
        // four blocks past the search radius from the player; with a radius of 16 that is 20
        // blocks, a squared distance of 400.
        if (elapsed >= CompanionConfig.TRIP_SECONDS.get() * 20 || w.distanceToSqr(player) > Math.pow(CompanionConfig.SEARCH_RADIUS.get() + 4, 2)) {
            cancel();
            g.returnHome();
            return;
        }
        // Aims 0.15 above the bottom centre of the remains block, which is inside the block; this
        // is why clearView accepts a hit on it.
        Vec3 target = item != null ? item.position() : Vec3.atBottomCenterOf(remains).add(0, 0.15, 0);
        if (w.distanceToSqr(target) < 4 && clearView(w, target, remains)) {
            w.getNavigation().stop();
            w.getLookControl().setLookAt(target.x, target.y, target.z, 15, 30);
            // Eating needs four calls in reach in a row: eating reads 10, 20 and 30, and the wolf
            // eats when it reaches 40.
            if ((eating += 10) < 40) {
                return;
            }
            if (item != null) {
                ItemStack s = item.getItem();
                boolean meat = WolfCompanion.meat(s);
                // The name is taken before shrink, which can empty the stack.
                String type = CompanionActivity.foodName(s);
                s.shrink(1);
                if (s.isEmpty()) {
                    item.discard();
                } else {
                    item.setItem(s);
                }
                if (meat) {
                    // Meat gives a fixed 35 hunger and 4 health and, unlike nourish, does not
                    // stamp lastScavenged.
                    w.getPersistentData().putFloat("hunger", Math.min(100, WolfCompanion.need(w, "hunger") + 35));
                    w.heal(4);
                    CompanionActivity.record(w, "ate discarded " + type);
                    w.playSound(SoundEvents.GENERIC_EAT, 0.7f, 1f);
                } else {
                    nourish(w, "from the ground");
                }
            } else if (w.level().destroyBlock(remains, false, w)) {
                nourish(w, "at " + remains.toShortString());
            } else {
                cancel();
                g.returnHome();
                return;
            }
            cancel();
            g.returnHome();
        } else {
            eating = 0;
            if (item != null) {
                w.getNavigation().moveTo(item, 1.2);
            } else {
                // Walks to the centre of the standing block beside the remains rather than onto
                // them.
                w.getNavigation().moveTo(stand.getX() + 0.5, stand.getY(), stand.getZ() + 0.5, 1.2);
            }
        }
    }
}

/*
 * Implements the whistle item, which calls a player's recorded companion back to sit in front of
 * them. Using it starts a cooldown and stores the start time in a per-player map, which soundTick
 * reads to play the remaining notes. It then calls request, which sets the wolf's whistleRecall
 * flag. recall walks the wolf, call after call, to a spot ahead of the player, then seats it and
 * clears the flag. grant hands out one starter whistle per player.
 */
package com.velmeno.wolfcompanion;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class CompanionWhistle extends Item {
    /**
     * Holds the game time at which each player's whistle call began, keyed by player UUID. Entries
     * are removed by soundTick or cancelSound.
     */
    private static final Map<UUID, Long> calls = new HashMap<>();

    static void cancelSound(Player player) { calls.remove(player.getUUID()); }

    static void soundTick(ServerPlayer player) {
        Long started = calls.get(player.getUUID());
        if (started == null) return;
        long age = player.level().getGameTime() - started;
        // A negative age means game time went backwards, so the entry is discarded as well.
        if (!player.isAlive() || player.isSpectator() || age >= 20 || age < 0) { calls.remove(player.getUUID()); return; }
        // Together with the note played in use, this gives five notes, the last slightly higher.
        if (age == 4 || age == 8 || age == 12 || age == 16) playNote(player, age == 16 ? 1.08F : 1F);
    }

    private static void playNote(ServerPlayer player, float pitch) {
        player.level().playSound(null, player.blockPosition(), WolfCompanion.WHISTLE_SOUND.get(), SoundSource.PLAYERS, .9F, pitch);
    }

    public CompanionWhistle(Properties props) { super(props); }

    @Override public InteractionResultHolder<ItemStack> use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        if (level.isClientSide()) return InteractionResultHolder.success(stack);
        if (player instanceof ServerPlayer server && !server.getCooldowns().isOnCooldown(this)) {
            server.getCooldowns().addCooldown(this, 30);
            calls.put(server.getUUID(), level.getGameTime());
            playNote(server, 1F);
            request(server);
        }
        return InteractionResultHolder.consume(stack);
    }

    static boolean request(ServerPlayer player) {
        if (!CompanionConfig.ENABLED.get() || !player.isAlive() || player.isSpectator()) return false;
        var maybeWolf = WolfCompanion.findRecordedWolf(player, WolfCompanion.playerData(player));
        // The wolf must be loaded, in the player's dimension, and still owned by that player.
        if (maybeWolf.isEmpty() || maybeWolf.get().level() != player.level() || !maybeWolf.get().isOwnedBy(player)) {
            player.displayClientMessage(Component.literal("Your companion isn't loaded nearby in this dimension yet."), true);
            return false;
        }
        Wolf w = maybeWolf.get();
        w.setOrderedToSit(false); w.setInSittingPose(false);
        // whistleRecall is the flag that recall acts on. The sitAnchor is removed so an earlier
        // sit place no longer applies.
        w.getPersistentData().remove("sitAnchor");
        w.getPersistentData().putBoolean("whistleRecall", true);
        CompanionActivity.record(w, "was called back by whistle");
        player.displayClientMessage(Component.literal(CompanionAlerts.name(w) + " will return and sit when it is safe."), true);
        return true;
    }

    static void grant(ServerPlayer player) {
        var data = WolfCompanion.playerData(player);
        // Grants at most once per player, and only after a companion has been recorded and found.
        if (!CompanionConfig.STARTER_WHISTLE.get() || data.getBoolean("starterWhistleGranted")
                || !data.hasUUID("wolfcompanion") || WolfCompanion.findRecordedWolf(player, data).isEmpty()) return;
        if (player.getInventory().contains(new ItemStack(WolfCompanion.WHISTLE.get()))) {
            data.putBoolean("starterWhistleGranted", true);
            return;
        }
        if (player.getInventory().getFreeSlot() < 0) {
            // With a full inventory the player is told once, and nothing is marked, so a later
            // call tries the delivery again.
            if (!data.getBoolean("whistleDeliveryNotice")) {
                player.displayClientMessage(Component.literal("Make room in your inventory for your companion whistle."), true);
                data.putBoolean("whistleDeliveryNotice", true);
            }
            return;
        }
        ItemStack whistle = new ItemStack(WolfCompanion.WHISTLE.get());
        // If add fails nothing is marked, so a later call tries again.
        if (player.getInventory().add(whistle)) {
            data.putBoolean("starterWhistleGranted", true);
            data.remove("whistleDeliveryNotice");
            player.displayClientMessage(Component.literal("Your companion whistle: right-click to call your wolf back to sit."), true);
        }
    }

    /**
     * Returns false only when no recall is pending; otherwise it takes over the update.
     */
    static boolean recall(WolfCompanion.CompanionGoal g, ServerPlayer player) {
        Wolf w = g.w; if (!w.getPersistentData().getBoolean("whistleRecall")) return false;
        g.abortTrip(); g.pointer.cancel(); g.scout.reset(); g.clearIdle(); w.setTarget(null);
        Vec3 front = new Vec3(player.getLookAngle().x, 0, player.getLookAngle().z).normalize();
        // Looking straight up or down leaves no horizontal direction, so +z is used instead.
        if (front.lengthSqr() < .1) front = new Vec3(0, 0, 1);
        BlockPos best = null; double bestPlayer = Double.MAX_VALUE; double bestWolf = Double.MAX_VALUE;
        Vec3 idealFront = player.position().add(front.scale(2));
        // Searches a 5 by 5 area, 4 blocks tall, around a point 2 blocks ahead of the player. It
        // keeps safe, reachable cells within 4 blocks of the player.
        for (int dx = -2; dx <= 2; dx++) for (int dz = -2; dz <= 2; dz++) for (int dy = 1; dy >= -2; dy--) {
            BlockPos candidate = BlockPos.containing(idealFront).offset(dx, dy, dz);
            if (candidate.distSqr(player.blockPosition()) > 16 || !g.safeAnchor(candidate)) continue;
            var path = w.getNavigation().createPath(candidate, 0);
            if (path == null || !path.canReach()) continue;
            double playerDistance = Vec3.atBottomCenterOf(candidate).distanceToSqr(idealFront);
            double wolfDistance = w.distanceToSqr(Vec3.atBottomCenterOf(candidate));
            // The cell closest to the ideal point wins; near-equal distances go to the cell nearer
            // the wolf.
            if (playerDistance < bestPlayer || Math.abs(playerDistance - bestPlayer) < 1e-6 && wolfDistance < bestWolf) {
                best = candidate; bestPlayer = playerDistance; bestWolf = wolfDistance;
            }
        }
        // With no usable cell the wolf just follows at distance 2, and the recall stays pending.
        if (best == null) { g.follow(player, 2); return true; }
        // Within about 0.9 blocks of the spot the recall completes: the flag is cleared and the
        // wolf sits facing the player.
        if (w.distanceToSqr(Vec3.atBottomCenterOf(best)) < .8) {
            w.getPersistentData().remove("whistleRecall");
            w.setOrderedToSit(true);
            WolfCompanion.rememberSit(w);
            w.getNavigation().stop();
            w.setInSittingPose(true);
            w.getLookControl().setLookAt(player, 10, 10);
            CompanionActivity.record(w, "returned to whistle and sat at " + w.blockPosition().toShortString());
        } else w.getNavigation().moveTo(best.getX() + .5, best.getY(), best.getZ() + .5, 1.4);
        return true;
    }

    private CompanionWhistle() { super(new Properties()); }
}

/*
 * Keeps per-owner records of dead tamed wolves in one saved-data object. The object is always
 * loaded from the overworld's storage, so every dimension shares the same state. When a tamed wolf
 * dies, died stores a stripped snapshot, an arrival time and a capped memorial list under the
 * owner's UUID string, and may build a memorial through CompanionMemorial. tick is called with the
 * owner and their persistent data. It sends the death message once, waits for the arrival time and
 * a retry gap, finds a spot with arrivalSpot, and has arrive spawn either the restored wolf or a
 * new tamed one.
 */
package com.velmeno.wolfcompanion;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.saveddata.SavedData;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public final class CompanionLife extends SavedData {
    boolean profilesInitialized;
    /**
     * owners maps an owner UUID string to that owner's profile compound; flames maps a
     * "dimension@packed position" key built by CompanionMemorial.key to a memorial torch record.
     */
    final CompoundTag owners = new CompoundTag(), flames = new CompoundTag();

    static CompanionLife get(ServerLevel level) {
        // Whatever level is passed, the data comes from the overworld, so all dimensions get the
        // same instance; on load, missing keys give false or empty compounds.
        return level.getServer().overworld().getDataStorage().computeIfAbsent(new Factory<>(CompanionLife::new, (tag, registries) -> {
            var life = new CompanionLife();
            life.profilesInitialized = tag.getBoolean("profilesInitialized");
            life.owners.merge(tag.getCompound("owners"));
            life.flames.merge(tag.getCompound("flames"));
            return life;
        }), "wolfcompanion_life");
    }

    @Override public CompoundTag save(CompoundTag tag, HolderLookup.Provider registries) {
        tag.putBoolean("profilesInitialized", profilesInitialized);
        // Deep copies are written, so later edits to the live tags do not change the tag being
        // saved.
        tag.put("owners", owners.copy());
        tag.put("flames", flames.copy());
        return tag;
    }

    static void died(Wolf wolf, String cause) {
        if (!(wolf.level() instanceof ServerLevel level) || wolf.getOwnerUUID() == null) return;
        var life = get(level);
        String owner = wolf.getOwnerUUID().toString();
        var previous = life.owners.getCompound(owner);
        // Returns early when this same wolf is already the pending death, so a repeated death
        // report does not reset the due time or add a duplicate memorial.
        if (previous.getBoolean("pending") && previous.hasUUID("deadWolf") && previous.getUUID("deadWolf").equals(wolf.getUUID())) return;
        var snapshot = new CompoundTag();
        wolf.saveWithoutId(snapshot);
        // The snapshot drops armor, held items, body armor and the bag entry, so restoring it
        // brings no items back.
        snapshot.remove("ArmorItems");
        snapshot.remove("HandItems");
        snapshot.remove("body_armor_item");
        snapshot.getCompound("NeoForgeData").remove("companionBag");
        previous.put("snapshot", snapshot);
        previous.putUUID("deadWolf", wolf.getUUID());
        previous.putString("name", CompanionAlerts.name(wolf));
        previous.putString("cause", cause);
        previous.putString("dimension", level.dimension().location().toString());
        previous.putLong("position", wolf.blockPosition().asLong());
        // due is overworld game time in ticks: with an arrival delay of 30 at time 1000, due is
        // 1000 + 30 * 20 = 1600.
        previous.putLong("due", level.getServer().overworld().getGameTime() + CompanionConfig.ARRIVAL_DELAY.get() * 20L);
        previous.putBoolean("pending", true);
        previous.putBoolean("notified", false);
        // Clears retry timing and memorial results left by an earlier death before this death's
        // memorial is attempted.
        previous.remove("nextAttempt");
        previous.remove("cairn");
        previous.remove("memorialTorch");
        previous.remove("memorialAttempted");
        var memorials = previous.getList("memorials", Tag.TAG_COMPOUND);
        var memorial = new CompoundTag();
        memorial.putString("name", CompanionAlerts.name(wolf));
        memorial.putUUID("wolf", wolf.getUUID());
        memorial.putString("cause", cause);
        memorial.putString("dimension", previous.getString("dimension"));
        memorial.putLong("position", previous.getLong("position"));
        memorial.put("history", wolf.getPersistentData().getList("activityHistory", Tag.TAG_STRING).copy());
        memorials.add(memorial);
        while (memorials.size() > 32) memorials.remove(0);
        previous.put("memorials", memorials);
        // No memorial is built when the same wolf is going to return.
        if (CompanionConfig.CAIRNS.get() && CompanionConfig.DEATH_POLICY.get() != CompanionConfig.DeathPolicy.SAME_COMPANION) {
            previous.putBoolean("memorialAttempted", true);
            cairn(level, wolf.blockPosition(), previous);
            memorial.putBoolean("memorialAttempted", true);
            // place removes "cairn" first and sets it only on success, so it is copied only when a
            // memorial was built.
            if (previous.contains("cairn")) memorial.putLong("cairn", previous.getLong("cairn"));
        }
        // The put is needed for a first death, where getCompound returned a fresh compound not yet
        // stored in owners.
        life.owners.put(owner, previous);
        life.setDirty();
    }

    static boolean cairn(ServerLevel level, BlockPos death, CompoundTag profile) { return CompanionMemorial.place(level, death, profile); }

    /**
     * Returns false when nothing is pending or arrive rejects the spot, and true otherwise,
     * including while still waiting.
     */
    static boolean tick(ServerPlayer owner, CompoundTag persistent) {
        var life = get(owner.serverLevel());
        var profile = life.owners.getCompound(owner.getUUID().toString());
        if (!profile.getBoolean("pending")) return false;
        // notified makes the death message go out once per death, even though tick runs
        // repeatedly.
        if (!profile.getBoolean("notified")) {
            owner.sendSystemMessage(Component.literal(profile.getString("name") + " died (" + profile.getString("cause") + ") at "
                + BlockPos.of(profile.getLong("position")).toShortString() + " in " + profile.getString("dimension") + ".")
                .append(CompanionMemorial.location(profile)));
            profile.putBoolean("notified", true);
            life.setDirty();
        }
        // Under PERMANENT_LOSS the profile stays pending for good, so the message is shown once
        // and no wolf ever arrives.
        if (CompanionConfig.DEATH_POLICY.get() == CompanionConfig.DeathPolicy.PERMANENT_LOSS
            || owner.server.overworld().getGameTime() < profile.getLong("due")) return true;
        long now = owner.server.overworld().getGameTime(); if (now < profile.getLong("nextAttempt")) return true;
        // nextAttempt is stored before the search, so a failed search also waits: a search at time
        // 2000 blocks further attempts until 2200.
        profile.putLong("nextAttempt", now + 200L); life.setDirty();
        BlockPos spot = arrivalSpot(owner);
        // A missing spot still returns true, leaving pending set for the next attempt.
        return spot == null || arrive(owner, persistent, profile, spot);
    }

    static boolean arrive(ServerPlayer owner, CompoundTag persistent, CompoundTag profile, BlockPos spot) {
        // Returns false without spawning when the death is already resolved or the spot fails the
        // same checks arrivalSpot used.
        if (!profile.getBoolean("pending") || !safe(owner.serverLevel(), spot)) return false;
        var life = get(owner.serverLevel());
        // A null wolf here, or a failed add below, returns true with pending still set, so tick
        // tries again later.
        var wolf = EntityType.WOLF.create(owner.serverLevel()); if (wolf == null) return true;
        boolean sameCompanion = CompanionConfig.DEATH_POLICY.get() == CompanionConfig.DeathPolicy.SAME_COMPANION;
        // Same-companion restores the saved snapshot and the dead wolf's UUID; otherwise a new
        // wolf is tamed to the owner and given the configured name.
        if (sameCompanion) { wolf.load(profile.getCompound("snapshot")); wolf.setUUID(profile.getUUID("deadWolf")); }
        else { wolf.tame(owner); wolf.getPersistentData().putString("configuredName", CompanionConfig.NAME.get().strip()); }
        // A restored snapshot carries the dead wolf's persistent data, so its bag, sit, drinking,
        // alert and retreat entries are cleared here.
        wolf.getPersistentData().putBoolean("wolfcompanion", true);
        wolf.getPersistentData().remove("companionBag");
        wolf.getPersistentData().remove("sitAnchor");
        wolf.getPersistentData().remove("drinking");
        wolf.getPersistentData().remove("criticalHealthAlert");
        wolf.getPersistentData().remove("retreating");
        wolf.setOrderedToSit(false);
        wolf.setInSittingPose(false);
        wolf.setTarget(null);
        wolf.setPersistenceRequired();
        // The same base stats apply to restored and new wolves; health is filled afterwards, so it
        // matches the 40 maximum.
        wolf.getAttribute(Attributes.MAX_HEALTH).setBaseValue(40);
        wolf.getAttribute(Attributes.ATTACK_DAMAGE).setBaseValue(8.0);
        for (var slot : EquipmentSlot.values()) wolf.setItemSlot(slot, ItemStack.EMPTY);
        wolf.removeAllEffects(); wolf.clearFire(); wolf.deathTime = 0; wolf.hurtTime = 0; wolf.setHealth(wolf.getMaxHealth());
        wolf.getPersistentData().putFloat("hunger", 100F);
        wolf.getPersistentData().putFloat("thirst", 100F);
        wolf.moveTo(spot.getX() + 0.5, spot.getY(), spot.getZ() + 0.5);
        if (!owner.serverLevel().addFreshEntity(wolf)) return true;
        persistent.putUUID("wolfcompanion", wolf.getUUID());
        WolfCompanion.recordLocation(persistent, wolf);
        persistent.remove("reuniteAfterDeath");
        // pending is cleared only after the wolf has actually entered the world.
        profile.putBoolean("pending", false); life.setDirty();
        CompanionActivity.record(wolf, sameCompanion ? "returned after death" : "arrived as a new companion");
        owner.sendSystemMessage(Component.literal(sameCompanion ? profile.getString("name") + " is returning to you."
            : "A new wolf companion is approaching."));
        wolf.getNavigation().moveTo(owner, 1.2);
        return true;
    }

    // Picks a safe spot 12 to 28 blocks away, hidden from the owner's view, from which a wolf can path to the owner.
    static BlockPos arrivalSpot(ServerPlayer owner) {
        var level = owner.serverLevel();
        for (int i = 0; i < 96; i++) {
            int x = owner.getRandom().nextInt(49) - 24, z = owner.getRandom().nextInt(49) - 24;
            // Each axis ranges from -24 to 24; with x = 12, z = 0 the squared distance is 144 and
            // passes, while x = 20, z = 20 gives 800 and is skipped.
            if (x * x + z * z < 144 || x * x + z * z > 784) continue;
            // Checks nine heights, from 4 below to 4 above the owner's block.
            for (int y = -4; y <= 4; y++) {
                var p = owner.blockPosition().offset(x, y, z);
                if (!safe(level, p)) continue;
                var eye = owner.getEyePosition();
                var target = Vec3.atBottomCenterOf(p).add(0, 0.7, 0);
                // Any hit between the owner's eyes and a point 0.7 above the spot's floor counts
                // as blocked view; a clear line skips the spot.
                if (level.clip(new ClipContext(eye, target, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, owner)).getType() != HitResult.Type.MISS) {
                    // The probe wolf is never added to the world; it only computes a path. Its
                    // follow range of 32 lets paths cover the 28-block maximum distance.
                    var probe = EntityType.WOLF.create(level);
                    // If no wolf can be created, the whole search gives up at once.
                    if (probe == null) return null;
                    probe.getAttribute(Attributes.FOLLOW_RANGE).setBaseValue(32);
                    probe.setOnGround(true); probe.moveTo(p.getX() + 0.5, p.getY(), p.getZ() + 0.5);
                    var path = probe.getNavigation().createPath(owner, 0);
                    if (path != null && path.canReach()) return p;
                }
            }
        }
        return null;
    }

    static boolean safe(ServerLevel level, BlockPos p) {
        // Needs a loaded chunk inside the border, a solid block below, and no fluid at the foot or
        // head block.
        if (!level.hasChunkAt(p) || !level.getWorldBorder().isWithinBounds(p) || !level.getBlockState(p.below()).isSolidRender(level, p.below())
            || !level.getFluidState(p).isEmpty() || !level.getFluidState(p.above()).isEmpty()) return false;
        // Rejects fire, magma, campfires or cactus in the spot or directly above or below it.
        for (var c : new BlockPos[]{p, p.above(), p.below()}) {
            var state = level.getBlockState(c);
            if (state.is(BlockTags.FIRE) || state.is(Blocks.MAGMA_BLOCK) || state.is(Blocks.CAMPFIRE) || state.is(Blocks.CACTUS)) return false;
        }
        // The wolf's bounding box must fit there, and no Enemy mob may be within 8 blocks.
        return level.noCollision(EntityType.WOLF.getDimensions().makeBoundingBox(Vec3.atBottomCenterOf(p)))
            && level.getEntitiesOfClass(Mob.class, new AABB(p).inflate(8), e -> e instanceof Enemy).isEmpty();
    }
}

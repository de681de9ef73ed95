/*
 * Exercises the companion's care behaviours end to end on a Host world: needs draining and
 * refilling, hunting with reachability and cooldowns, defending the owner, retreating and healing,
 * holding a sitting spot, and fleeing. Each test builds a fresh Host and sets static
 * CompanionConfig values. It drives time with ticks and asserts on the wolf's persistent data, its
 * activity log, the player's action bar and chat messages, played sounds and world state. The
 * helpers build shared fixtures: counting action-bar lines, zombies too tough to die in a test,
 * venison in the wolf's companionBag, and river water at y 63.
 */
package com.velmeno.wolfcompanion;

import static org.junit.jupiter.api.Assertions.*;

import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.entities.TFCEntities;
import net.dries007.tfc.common.items.TFCItems;
import net.dries007.tfc.common.player.IPlayerInfo;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class CareJobsTest {
    /**
     * Counts action-bar lines that contain text, so a test can check that a message went out
     * exactly once and not merely at least once.
     */
    private static long said(Host host, String text) {
        return host.player.actionBar.stream().filter(c -> c.getString().contains(text)).count();
    }

    /**
     * A zombie with 1000 health outlasts every bite in a test, so the test can watch the pursuit,
     * the retreat or the flight without the fight ending.
     */
    private static Zombie tough(Host host, double x, double z) {
        Zombie zombie = host.spawn(EntityType.ZOMBIE, x, z);
        // The attribute is raised first because setHealth clamps to max health; otherwise the
        // zombie would stay at 20.
        zombie.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        zombie.setHealth(1000);
        return zombie;
    }

    /**
     * Replaces the wolf's companionBag with a single venison stack of the given count, stored in
     * the item stack's saved form.
     */
    private static void carry(Wolf w, int venison) {
        ListTag bag = new ListTag();
        bag.add(new ItemStack(TFCItems.VENISON, venison).save(w.registryAccess()));
        w.getPersistentData().put("companionBag", bag);
    }

    private static void water(Host host, int x, int z) {
        // The water replaces the block at y 63, just under the y 64 level where the entities
        // stand.
        host.level.setBlock(new BlockPos(x, 63, z), TFCBlocks.RIVER_WATER.defaultBlockState(), 3);
    }

    @Test
    void needsDrainAskForHelpAndEatCarriedMeat() {
        Host host = new Host();
        // NEED_DRAIN at 200 makes the drain measurable over 200 ticks. From 100, hunger falls to
        // 99.4 and thirst to 99.0.
        CompanionConfig.NEED_DRAIN.set(200);
        Wolf wolf = host.companion();
        CompoundTag data = wolf.getPersistentData();
        host.ticks(200);
        assertEquals(99.4F, data.getFloat("hunger"), 0.01F);
        assertEquals(99.0F, data.getFloat("thirst"), 0.01F);
        // Hunger at 10 makes the wolf ask for food within the next 210 ticks, and it asks only
        // once.
        data.putFloat("hunger", 10);
        host.ticks(210);
        assertEquals(1, said(host, "Your wolf needs help finding food."));
        // With two venison carried, the wolf eats one within 10 ticks. Hunger rises above 99 and
        // the stack count drops to 1. The 10 passed to getList is the compound tag type.
        carry(wolf, 2);
        host.ticks(10);
        assertTrue(data.getFloat("hunger") > 99);
        assertEquals(1, data.getList("companionBag", 10).getCompound(0).getInt("count"));
    }

    @Test
    void hungryWolfHuntsReachablePreyThenWaitsOutTheCooldown() {
        Host host = new Host();
        Wolf wolf = host.companion();
        // A four-high stone pillar at 4,4 gives the perched deer no route up. That deer must stay
        // at its full 20 health throughout.
        for (int y = 64; y < 68; y++) host.level.setBlock(new BlockPos(4, y, 4), Blocks.STONE.defaultBlockState(), 3);
        var perched = host.spawn(TFCEntities.DEER, 4.5, 4.5); // on a pillar 4 high: no route up
        perched.moveTo(4.5, 68, 4.5);
        var deer = host.spawn(TFCEntities.DEER, 12.5, 0.5);
        // Hunger at 20 starts a hunt. The reachable deer at 12.5 dies, and its venison is eaten
        // from carried food within 300 ticks.
        wolf.getPersistentData().putFloat("hunger", 20);
        host.ticks(300);
        assertFalse(deer.isAlive());
        assertTrue(Host.log(wolf).contains("started hunting Deer") && Host.log(wolf).contains("ate Venison from carried food"));
        // Hunger is lowered again at once, but the next deer is untouched for 200 ticks because of
        // the hunt cooldown. It dies within the following 600.
        wolf.getPersistentData().putFloat("hunger", 20);
        var next = host.spawn(TFCEntities.DEER, -11.5, 0.5);
        host.ticks(200);
        assertEquals(20, next.getHealth());
        host.ticks(600);
        assertFalse(next.isAlive());
        assertEquals(20, perched.getHealth());
    }

    @Test
    void hungryOwnerSendsAFedWolfHuntingAndGetsAllTheMeat() {
        Host host = new Host();
        // With HUNT_FOR_PLAYER on, the kill is made for the owner at food level 5. Wolf hunger at
        // 60 is too high for a hunt of the wolf's own.
        CompanionConfig.HUNT_FOR_PLAYER.set(true);
        Wolf wolf = host.companion();
        wolf.getPersistentData().putFloat("hunger", 60); // not hungry enough to hunt, hungry enough to eat carried meat
        host.player.getFoodData().setFoodLevel(5);
        var deer = host.spawn(TFCEntities.DEER, 8.5, 0.5);
        host.ticks(300);
        assertFalse(deer.isAlive());
        var handed = host.level.getEntitiesOfClass(ItemEntity.class, host.player.getBoundingBox().inflate(1));
        // Exactly one venison item lies within a block of the player, and wolf hunger stays under
        // 61, so the owner got all the meat.
        assertEquals(1, handed.size());
        assertTrue(handed.get(0).getItem().is(TFCItems.VENISON));
        assertTrue(wolf.getPersistentData().getFloat("hunger") < 61);
    }

    @Test
    void thirstyWolfDrinksAtTheBankAndTellsAThirstyOwnerWhere() {
        Host host = new Host();
        Wolf wolf = host.companion();
        // Builds a stone box over -7..-3, 64..66, -2..2 with a 3 by 3 by 2 air pocket above
        // -5,63,0. The nearer water is sealed in, so the wolf must use the open water at 10.
        for (BlockPos p : BlockPos.betweenClosed(new BlockPos(-7, 64, -2), new BlockPos(-3, 66, 2))) // a sealed room around nearer water
            host.level.setBlock(p, (Math.abs(p.getX() + 5) < 2 && Math.abs(p.getZ()) < 2 && p.getY() < 66 ? Blocks.AIR : Blocks.STONE).defaultBlockState(), 3);
        water(host, -5, 0);
        water(host, 10, 0);
        wolf.getPersistentData().putFloat("thirst", 20);
        // The owner's thirst at 10 is what makes the wolf send the chat message with the water
        // coordinates.
        IPlayerInfo.get(host.player).setThirst(10);
        host.ticks(110);
        assertTrue(wolf.getPersistentData().getFloat("thirst") > 99);
        assertTrue(Host.log(wolf).contains("drank from river/stream at 10, 63, 0"));
        // Back within 7 blocks of the owner after 110 ticks, so the wolf drank and returned within
        // that time.
        assertTrue(wolf.distanceToSqr(host.player) < 49);
        assertEquals("[Companion found fresh water at 10, 63, 0. Follow the coordinates to drink.]", host.player.messages.toString());
    }

    @Test
    void pursuerOfTheOwnerIsAlertedGrowledAtAndBittenOnceASecond() {
        Host host = new Host();
        Wolf wolf = host.companion();
        // The wolf starts far from the owner with proactive defense off. Only the zombie's
        // targeting of the player makes it a threat.
        wolf.teleportTo(-15.5, 64, 0.5);
        CompanionConfig.PROACTIVE_DEFENSE.set(false);
        var zombie = host.spawn(EntityType.ZOMBIE, 9.5, 0.5);
        zombie.setTarget(host.player);
        host.ticks(10);
        // Within 4 blocks of the owner after 10 ticks shows the wolf came in on the alert.
        assertTrue(wolf.distanceToSqr(host.player) < 16);
        host.ticks(35);
        // Zombie health goes 20, 12, 4, then dead at 20-tick steps. Each bite takes 8, and the
        // wolf bites once a second.
        assertEquals(12, zombie.getHealth());
        host.ticks(20);
        assertEquals(4, zombie.getHealth());
        host.ticks(20);
        assertFalse(zombie.isAlive());
        assertEquals(1, said(host, "Your wolf noticed a threat: Zombie"));
        // Exactly one growl goes with the single threat alert.
        assertEquals(1, host.level.sounds.stream().filter("minecraft:entity.wolf.growl"::equals).count());
    }

    @Test
    void injuredOwnerKeepsTheWolfCloseAndGetsFoodAndWater() {
        Host host = new Host();
        Wolf wolf = host.companion();
        water(host, 10, 0);
        IPlayerInfo.get(host.player).setThirst(10);
        // Owner health 5 and thirst 10 pull the wolf in from 8.5,8.5 to within 3 blocks. It hands
        // over the carried food and reports the water.
        host.player.setHealth(5);
        wolf.teleportTo(8.5, 64, 8.5);
        carry(wolf, 2);
        host.ticks(60);
        assertTrue(wolf.distanceToSqr(host.player) <= 9);
        assertEquals(1, said(host, "Your wolf brought you 2 food items."));
        // The dropped stack holds both venison, not just one.
        assertEquals(2, host.level.getEntitiesOfClass(ItemEntity.class, host.player.getBoundingBox().inflate(1)).get(0).getItem().getCount());
        assertTrue(host.player.messages.toString().contains("fresh water at 10, 63, 0"));
        // After 400 more ticks the wolf is still within 3 blocks while the owner stays injured.
        host.ticks(400);
        assertTrue(wolf.distanceToSqr(host.player) <= 9);
    }

    @Test
    void survivalBreaksOffRetreatsHealsAndSeeksSafetyWhenOrphaned() {
        Host host = new Host();
        // RECOVERY_SECONDS at 10 makes resting heal 9 to 11 within 220 ticks.
        CompanionConfig.RECOVERY_SECONDS.set(10);
        Wolf wolf = host.companion();
        Zombie zombie = tough(host, 6.5, 0.5);
        // The tough zombie keeps the chase going until the wolf breaks off the long pursuit within
        // 200 ticks.
        zombie.setTarget(host.player);
        host.ticks(200);
        assertTrue(Host.log(wolf).contains("broke off a long pursuit"));
        zombie.discard();
        // Health 9 sets off the retreat message once.
        wolf.setHealth(9);
        host.ticks(10);
        assertEquals(1, said(host, "Your wolf is hurt and falling back."));
        host.ticks(220);
        assertEquals(11, wolf.getHealth());
        assertTrue(Host.log(wolf).contains("recovered two health points while resting"));
        // 100 damage kills the owner. With a zombie two blocks away, the orphaned wolf logs
        // seeking safety, and the squared distance grows by more than 4 within 40 ticks.
        host.player.hurt(new DamageSource("mob", null), 100);
        zombie = host.spawn(EntityType.ZOMBIE, wolf.getX() + 2, wolf.getZ());
        double before = wolf.distanceToSqr(zombie);
        host.ticks(40);
        assertTrue(Host.log(wolf).contains("sought safety after owner died"));
        assertTrue(wolf.distanceToSqr(zombie) > before + 4);
    }

    @Test
    void sittingWolfKeepsItsSpotHandsOverFoodAndFetchesUrgentWater() {
        Host host = new Host();
        // RETURN_SECONDS at 5 lets a wolf moved 40 blocks from its spot be recalled there within
        // 110 ticks.
        CompanionConfig.RETURN_SECONDS.set(5);
        Wolf wolf = host.companion();
        // Interacting makes the wolf sit, and its position then becomes the spot it must hold.
        host.player.interactOn(wolf, InteractionHand.MAIN_HAND);
        Vec3 spot = wolf.position();
        // From 6 blocks away, the wolf walks back to the spot and sits within 40 ticks.
        wolf.teleportTo(spot.x + 6, 64, spot.z);
        host.ticks(40);
        assertTrue(wolf.distanceToSqr(spot) < 0.8 && wolf.isInSittingPose());
        wolf.teleportTo(spot.x + 40, 64, spot.z);
        host.ticks(110);
        assertTrue(wolf.distanceToSqr(spot) < 0.8 && wolf.isInSittingPose());
        assertTrue(Host.log(wolf).contains("recalled to sitting spot"));
        carry(wolf, 2);
        host.ticks(10);
        assertEquals(1, said(host, "brought you 2 food items"));
        // Water 4 blocks from the spot and thirst at 5 are urgent enough to leave the spot. The
        // wolf drinks above 99 and sits back on the spot within 150 ticks.
        water(host, (int) spot.x + 4, (int) spot.z);
        wolf.getPersistentData().putFloat("thirst", 5);
        host.ticks(150);
        assertTrue(Host.log(wolf).contains("left sitting spot for urgent water"));
        assertTrue(wolf.getPersistentData().getFloat("thirst") > 99);
        assertTrue(wolf.distanceToSqr(spot) < 0.8 && wolf.isInSittingPose());
    }

    @Test
    void retreatStartsAtRetreatHealthAndEndsOnlyAboveHalf() {
        Host host = new Host();
        Wolf wolf = host.companion();
        CompoundTag data = wolf.getPersistentData();
        // Health 10 starts the retreat and 16 keeps it, but only 21 ends it. Dropping back to 16
        // does not restart it, while 10 does. The two starts give two messages.
        float[] health = {10, 16, 21, 16, 10};
        boolean[] retreating = {true, true, false, false, true};
        for (int i = 0; i < health.length; i++) {
            wolf.setHealth(health[i]);
            host.ticks(10);
            assertEquals(retreating[i], data.getBoolean("retreating"), "health " + health[i]);
        }
        assertEquals(2, said(host, "is hurt and falling back"));
    }

    @Test
    void helpIsAskedOnlyWhenANeedGetsAStageWorse() {
        Host host = new Host();
        Wolf wolf = host.companion();
        CompoundTag data = wolf.getPersistentData();
        host.ticks(20);
        // Each row sets both needs, then waits 200 ticks. Repeating hunger 10 asks nothing, but 5
        // asks again. Thirst falling to 10 while hunger recovers to 50 asks for water only. Hunger
        // worsening again with thirst still low names both needs.
        float[][] needs = {{10, 100}, {10, 100}, {5, 100}, {50, 10}, {10, 10}};
        String[] asked = {"food", null, "food", "fresh water", "food and fresh water"};
        for (int i = 0; i < needs.length; i++) {
            int before = host.player.actionBar.size();
            data.putFloat("hunger", needs[i][0]);
            data.putFloat("thirst", needs[i][1]);
            host.ticks(200);
            // Only the action-bar lines added during this row are compared.
            var said = host.player.actionBar.subList(before, host.player.actionBar.size()).toString();
            assertEquals(asked[i] == null ? "[]" : "[Your wolf needs help finding " + asked[i] + ". Sneak-right-click for status.]", said);
        }
    }

    @Test
    void threatsAreTargetingMobsAndRecentAttackers() {
        Host host = new Host();
        Wolf wolf = host.companion();
        Zombie zombie = host.spawn(EntityType.ZOMBIE, 100, 100);
        var deer = host.spawn(TFCEntities.DEER, -100, 100);
        assertTrue(CompanionDanger.potential(zombie) && !CompanionDanger.potential(deer));
        // With no target and no recent hit, the zombie is not a threat.
        assertFalse(CompanionDanger.threatens(zombie, host.player, wolf));
        zombie.setTarget(wolf);
        assertTrue(CompanionDanger.threatens(zombie, host.player, wolf));
        zombie.setTarget(null);
        // The zombie hurts the player and the deer hurts the wolf, so each is a recent attacker of
        // one of them.
        host.player.hurt(new DamageSource("mob", zombie), 1);
        wolf.hurt(new DamageSource("mob", deer), 1);
        host.ticks(100); // the host forgets an attacker 100 ticks after its hit
        // Both are still threats at 100 ticks and neither is at 101. The host's forgetting comes
        // before recentAttacker's 200-tick window is reached.
        assertTrue(CompanionDanger.threatens(zombie, host.player, wolf) && CompanionDanger.threatens(deer, host.player, wolf));
        host.ticks(1);
        assertFalse(CompanionDanger.threatens(zombie, host.player, wolf) || CompanionDanger.threatens(deer, host.player, wolf));
    }

    @Test
    void onlyVisibleHostilesAreFoughtUnaskedAndProtectionOffKeepsTheWolfClose() {
        Host host = new Host();
        // EXPLORING off keeps the wolf beside the owner, so only sight decides whether it attacks.
        CompanionConfig.EXPLORING.set(false);
        Wolf wolf = host.companion();
        // A three-high stone wall along x 4 from z -12 to 12 hides the zombie, and the wolf leaves
        // it at 1000 health.
        for (int y = 64; y < 67; y++) for (int z = -12; z < 13; z++) host.level.setBlock(new BlockPos(4, y, z), Blocks.STONE.defaultBlockState(), 3);
        Zombie zombie = tough(host, 8.5, 0.5);
        host.ticks(100);
        assertEquals(1000, zombie.getHealth());
        // Clearing the lower two rows opens line of sight, and the wolf attacks the now visible
        // hostile within 60 ticks.
        for (int y = 64; y < 66; y++) for (int z = -12; z < 13; z++) host.level.setBlock(new BlockPos(4, y, z), Blocks.AIR.defaultBlockState(), 3);
        host.ticks(60);
        assertTrue(zombie.getHealth() < 1000);
        // With PROTECTION off, the zombie takes no more damage and the wolf stays within 2 blocks
        // of the owner.
        CompanionConfig.PROTECTION.set(false);
        float health = zombie.getHealth();
        host.ticks(60);
        assertEquals(health, zombie.getHealth());
        assertTrue(wolf.distanceToSqr(host.player) <= 4);
    }

    @Test
    void huntTripEndsOnTimeOrOnceFed() {
        Host host = new Host();
        // With both set to 5 seconds, the hunt on the 1000-health deer is dropped by tick 120 and
        // resumed by 240. Setting hunger to 100 ends it within 10 ticks.
        CompanionConfig.TRIP_SECONDS.set(5);
        CompanionConfig.TRIP_COOLDOWN.set(5);
        Wolf wolf = host.companion();
        var deer = host.spawn(TFCEntities.DEER, 6.5, 0.5);
        deer.getAttribute(Attributes.MAX_HEALTH).setBaseValue(1000);
        deer.setHealth(1000);
        wolf.getPersistentData().putFloat("hunger", 20);
        host.ticks(60);
        assertSame(deer, wolf.getTarget());
        host.ticks(60);
        assertNull(wolf.getTarget());
        host.ticks(120);
        assertSame(deer, wolf.getTarget());
        wolf.getPersistentData().putFloat("hunger", 100);
        host.ticks(10);
        assertNull(wolf.getTarget());
    }

    @Test
    void wolfFleesCreepersAndCrowdsInsteadOfFighting() {
        Host host = new Host();
        Wolf wolf = host.companion();
        // A creeper 3 blocks away is fled, not bitten. After 40 ticks the squared distance is over
        // 10 and the creeper still has 20 health.
        var creeper = host.spawn(EntityType.CREEPER, wolf.getX() + 3, wolf.getZ());
        host.ticks(40);
        assertTrue(wolf.distanceToSqr(creeper) > 10);
        assertEquals(20, creeper.getHealth());
        creeper.discard();
        double x = wolf.getX(), z = wolf.getZ();
        // Three tough zombies close together form a crowd. The wolf announces falling back once,
        // takes no target and leaves each at 1000.
        Zombie[] crowd = {tough(host, x + 3, z + 3), tough(host, x + 4, z + 3), tough(host, x + 3, z + 4)};
        host.ticks(10);
        assertEquals(1, said(host, "Your wolf is falling back from several threats."));
        assertNull(wolf.getTarget());
        for (Zombie zombie : crowd) assertEquals(1000, zombie.getHealth());
    }
}

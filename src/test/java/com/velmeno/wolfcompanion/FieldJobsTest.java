/*
 * Exercises the companion's field behaviours: spacing and roaming, temperament states through
 * danger and night, scouting and scent warnings with bearings, pointing at prey, scavenging and
 * small-game hunts. It also tests CompanionScent, CompanionScout, CompanionOpportunity and
 * CompanionTemperament.night directly. Each test gets a fresh Host with the companion spawned and
 * the owner looking straight up, so behaviour that depends on being watched stays off until a test
 * lowers the gaze. Results are read from the wolf's position, target and stored temperamentState,
 * its log, played sounds and exact action-bar lines.
 */
package com.velmeno.wolfcompanion;

import static org.junit.jupiter.api.Assertions.*;

import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.entities.TFCEntities;
import net.dries007.tfc.util.climate.Climate;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;
import org.junit.jupiter.api.Test;

class FieldJobsTest {
    private static Host host() {
        Host host = new Host();
        host.companion();
        host.player.setXRot(-90); // the owner looks at the sky, not at the wolf
        return host;
    }

    private static Wolf wolf(Host host) {
        return host.companion();
    }

    private static double dist(Host host) {
        return Math.sqrt(wolf(host).distanceToSqr(host.player));
    }

    /**
     * In these tests, 1 is the usual state, 2 follows nearby danger or a broken rest, and 3 is
     * night rest.
     */
    private static int state(Host host) {
        return wolf(host).getPersistentData().getInt("temperamentState");
    }

    /**
     * Counts only exact matches, unlike a contains check, so any change of wording breaks these
     * assertions.
     */
    private static long told(Host host, String text) {
        return host.player.actionBar.stream().map(Component::getString).filter(text::equals).count();
    }

    @Test
    void exploringKeepsSpacingRoamsComesBackAndHoldsWhenWatched() {
        Host host = host();
        Wolf wolf = wolf(host);
        host.ticks(20);
        // After 20 ticks the wolf keeps between 2.5 and 6.5 blocks from the owner.
        assertTrue(dist(host) >= 2.5 && dist(host) <= 6.5, "spaced out from the owner");
        CompanionConfig.EXCURSION_SECONDS.set(10);
        CompanionConfig.ROAM_RADIUS.set(28);
        double far = 0;
        int returns = 0;
        boolean out = false;
        // Over 1200 ticks sampled every 10, an excursion counts as out past 10 blocks and back
        // once within 7 with navigation finished. The test needs at least two round trips and
        // never more than 29 blocks at ROAM_RADIUS 28.
        for (int t = 0; t < 1200; t += 10) {
            host.ticks(10);
            far = Math.max(far, dist(host));
            if (dist(host) > 10) out = true;
            else if (out && dist(host) <= 7 && wolf.getNavigation().isDone()) { returns++; out = false; }
        }
        assertTrue(far <= 29, "stays within roamRadius");
        assertTrue(returns >= 2, "comes back after excursions");
        // At pitch 0 and yaw 0 the owner faces south toward the wolf at z 3.5, which then holds
        // still for 100 ticks. Turning the owner to yaw 180 releases it.
        host.player.setXRot(0);
        wolf.teleportTo(0.5, 64, 3.5);
        wolf.getNavigation().stop();
        host.ticks(100);
        assertEquals(new Vec3(0.5, 64, 3.5), wolf.position());
        host.player.setYRot(180);
        host.ticks(200);
        assertNotEquals(new Vec3(0.5, 64, 3.5), wolf.position());
    }

    @Test
    void temperamentCautiousAfterDangerAndAtDuskRestsByStillOwnerUntilOwnerMoves() {
        Host host = host();
        host.ticks(20);
        assertEquals(1, state(host));
        // A zombie 14 blocks away moves the state from 1 to 2. Once the zombie is removed, 2
        // outlasts 10 seconds but is back to 1 by 16.
        Mob zombie = host.spawn(EntityType.ZOMBIE, 14.5, 0.5);
        host.ticks(20);
        assertEquals(2, state(host));
        zombie.discard();
        host.ticks(20 * 10);
        assertEquals(2, state(host));
        host.ticks(20 * 6);
        assertEquals(1, state(host));
        host.level.setGameTime(12000); // 18:00
        host.ticks(200);
        // Within 200 ticks of dusk the wolf enters state 3 and sits between 3.5 and 6.5 blocks
        // from the owner.
        assertEquals(3, state(host));
        assertTrue(wolf(host).isInSittingPose() && dist(host) > 3.5 && dist(host) < 6.5);
        assertTrue(Host.log(wolf(host)).contains("settled for nighttime rest"));
        // A one-block move by the owner stands the wolf up on the next tick. Within 20 ticks it is
        // in state 2, not 1.
        host.player.setPos(1.5, 64, 0.5);
        host.ticks(1);
        assertFalse(wolf(host).isInSittingPose());
        host.ticks(20);
        assertEquals(2, state(host));
    }

    @Test
    void scoutingLeadsAheadThenWarnsOfScentedDangerWithBearingAndFallsBack() {
        Host host = host();
        // 200 ticks at 0.2 blocks per tick walk the owner 40 blocks east, and the wolf ends more
        // than 4 blocks ahead on x.
        for (int i = 0; i < 200; i++) {
            host.player.setPos(host.player.getX() + 0.2, 64, 0.5);
            host.ticks(1);
        }
        assertTrue(wolf(host).getX() > host.player.getX() + 4, "leads ahead");
        // With wind (1,0), a zombie 20 blocks west of the owner is scented and reported as west.
        // The wolf then closes to within 5.5 blocks.
        Climate.setWind(host.level, new Vec2(1, 0));
        host.spawn(EntityType.ZOMBIE, host.player.getX() - 20, 0.5);
        host.ticks(10);
        assertEquals(1, told(host, "Your wolf scents danger to the west. Stay alert."));
        host.ticks(60);
        assertTrue(dist(host) <= 5.5, "falls back");
    }

    @Test
    void pointingFacesPreyBarksThreeTimesAndAlertsOncePerAnimal() {
        Host host = host();
        // ROAM_RADIUS at 2 keeps the wolf near the owner while it sights the deer 10 blocks east.
        CompanionConfig.ROAM_RADIUS.set(2);
        host.spawn(TFCEntities.DEER, 10.5, 0.5);
        host.ticks(40);
        assertEquals(1, told(host, "Your wolf spotted Deer."));
        // Exactly three ambient barks, and a yaw within 15 degrees of -90, which faces +x.
        assertEquals(3, host.level.sounds.stream().filter("minecraft:entity.wolf.ambient"::equals).count());
        assertTrue(Math.abs(Mth.wrapDegrees(wolf(host).getYRot() + 90)) < 15, "faces east");
        // 35 more seconds bring no second alert for the same deer. A new deer 23 blocks west under
        // wind (1,0) is then reported by scent.
        host.ticks(20 * 35);
        assertEquals(1, told(host, "Your wolf spotted Deer."));
        Climate.setWind(host.level, new Vec2(1, 0));
        host.spawn(TFCEntities.DEER, -23.5, 0.5);
        host.ticks(20);
        assertEquals(1, told(host, "Your wolf scents prey to the west."));
    }

    @Test
    void pointingAtDuskUnderDuskCautionStillGivesThreeBarks() {
        Host host = host();
        CompanionConfig.ROAM_RADIUS.set(2);
        // Dusk caution is on here, yet at 12083 ticks the point still gets all three barks.
        assertTrue(CompanionConfig.DUSK_CAUTION.get());
        host.level.setGameTime(12083); // 18:05
        host.spawn(TFCEntities.DEER, 10.5, 0.5);
        host.ticks(40);
        assertEquals(1, told(host, "Your wolf spotted Deer."));
        assertEquals(3, host.level.sounds.stream().filter("minecraft:entity.wolf.ambient"::equals).count());
    }

    @Test
    void scavengingEatsDroppedFoodThenGroundcoverWhereGriefingIsAllowedOncePerInterval() {
        Host host = host();
        // With mob griefing off, the dropped items may be eaten but the rotten flesh block at
        // -6,64,0 must stay.
        host.level.getGameRules().set(GameRules.RULE_MOBGRIEFING, false);
        CompanionConfig.SCAVENGE_RELIEF.set(5);
        wolf(host).getPersistentData().putFloat("hunger", 1);
        BlockPos remains = new BlockPos(-6, 64, 0);
        host.level.setBlock(remains, TFCBlocks.ROTTEN_FLESH.defaultBlockState(), 3);
        ItemEntity first = new ItemEntity(host.level, 6.5, 64, 0.5, new ItemStack(Items.ROTTEN_FLESH));
        host.level.addFreshEntity(first);
        host.ticks(20 * 10);
        assertTrue(first.isRemoved());
        assertTrue(Host.log(wolf(host)).contains("scavenged animal remains from the ground"));
        ItemEntity second = new ItemEntity(host.level, 0.5, 64, 6.5, new ItemStack(Items.ROTTEN_FLESH));
        host.level.addFreshEntity(second);
        // The second item survives 45 seconds inside the scavenge interval and is gone by 70.
        host.ticks(20 * 45);
        assertFalse(second.isRemoved(), "interval");
        host.ticks(20 * 25);
        assertTrue(second.isRemoved());
        host.ticks(20 * 70);
        assertTrue(host.level.getBlockState(remains).is(TFCBlocks.ROTTEN_FLESH), "no mob griefing");
        host.level.getGameRules().set(GameRules.RULE_MOBGRIEFING, true);
        // Once griefing is allowed, the block is polled every 10 ticks for up to 600 ticks until
        // eaten.
        for (int i = 0; i < 60 && !host.level.getBlockState(remains).isAir(); i++) host.ticks(10);
        assertTrue(host.level.getBlockState(remains).isAir());
        assertTrue(Host.log(wolf(host)).contains("scavenged animal remains at -6, 64, 0"));
    }

    @Test
    void opportunisticHuntChasesSmallGameWhenFedWithCooldownAndGivesUpOnDanger() {
        Host host = host();
        // The rabbit is caught while the nearby cow is left, since cows are not small game.
        CompanionConfig.ROAM_RADIUS.set(2);
        LivingEntity cow = host.spawn(TFCEntities.COW, 5.5, 3.5);
        LivingEntity rabbit = host.spawn(EntityType.RABBIT, 8.5, 0.5);
        host.ticks(100);
        assertFalse(rabbit.isAlive());
        assertTrue(cow.isAlive());
        LivingEntity second = host.spawn(EntityType.RABBIT, -8.5, 0.5);
        // The second rabbit outlives 25 seconds of cooldown, then is caught within at most 1200
        // more ticks.
        host.ticks(20 * 25);
        assertTrue(second.isAlive(), "cooldown");
        for (int i = 0; i < 120 && second.isAlive(); i++) host.ticks(10);
        assertFalse(second.isAlive());
        LivingEntity third = host.spawn(EntityType.RABBIT, 12.5, 0.5);
        for (int i = 0; i < 120 && wolf(host).getTarget() != third; i++) host.ticks(10);
        assertSame(third, wolf(host).getTarget());
        // A zombie appearing mid-chase makes the wolf give up and leaves the third rabbit alive.
        // The log then holds three ended hunts.
        host.spawn(EntityType.ZOMBIE, -11.5, 0.5);
        host.ticks(80);
        assertTrue(third.isAlive());
        assertEquals(3, Host.log(wolf(host)).split("ended opportunistic hunt").length - 1);
    }

    @Test
    void scentRangeFollowsWindAndCoverAndSolidBlocksStopIt() {
        // With base 16 and a target 8 east, still air gives 10.4, wind 0.5 along the offset gives
        // 24, 0.5 against it gives 12, and across it 16. Wind 3 gives 32, and cover turns 24 into
        // 12.
        Vec3 east = new Vec3(8, 0, 0);
        assertEquals(10.4, CompanionScent.range(Vec2.ZERO, east, 16, false), 1e-6);
        assertEquals(24, CompanionScent.range(new Vec2(0.5F, 0), east, 16, false), 1e-6);
        assertEquals(12, CompanionScent.range(new Vec2(-0.5F, 0), east, 16, false), 1e-6);
        assertEquals(16, CompanionScent.range(new Vec2(0, 0.5F), east, 16, false), 1e-6);
        assertEquals(32, CompanionScent.range(new Vec2(3, 0), east, 16, false), 1e-6);
        assertEquals(12, CompanionScent.range(new Vec2(0.5F, 0), east, 16, true), 1e-6);
        Host host = host();
        Wolf wolf = wolf(host);
        wolf.teleportTo(0.5, 64, 0.5);
        LivingEntity zombie = host.spawn(EntityType.ZOMBIE, 8.5, 0.5);
        assertTrue(CompanionScent.detects(wolf, zombie));
        // Blocks at x 4 on the line to the zombie: leaves let scent through, stone stops it, and
        // air restores it.
        for (var block : new net.minecraft.world.level.block.Block[] { Blocks.OAK_LEAVES, Blocks.STONE, Blocks.AIR }) {
            host.level.setBlock(new BlockPos(4, 64, 0), block.defaultBlockState(), 3);
            host.level.setBlock(new BlockPos(4, 65, 0), block.defaultBlockState(), 3);
            assertEquals(block != Blocks.STONE, CompanionScent.detects(wolf, zombie));
        }
        // A single stone block 6 above the wolf, off the line to the zombie, also stops detection.
        host.level.setBlock(new BlockPos(0, 70, 0), Blocks.STONE.defaultBlockState(), 3);
        assertFalse(CompanionScent.detects(wolf, zombie));
    }

    @Test
    void bearingNamesTheDominantAxisWithTiesToNorthOrSouth() {
        // The larger of |x| and |z| picks the axis: positive x is east, negative x west, positive
        // z south and negative z north. The y component is ignored, and equal magnitudes fall to
        // the z axis.
        assertEquals("east", CompanionScout.bearing(new Vec3(5, 0, 1)));
        assertEquals("west", CompanionScout.bearing(new Vec3(-5, 3, -1)));
        assertEquals("south", CompanionScout.bearing(new Vec3(1, 0, 3)));
        assertEquals("north", CompanionScout.bearing(new Vec3(-1, 0, -3)));
        assertEquals("south", CompanionScout.bearing(new Vec3(2, 0, 2)));
        assertEquals("north", CompanionScout.bearing(new Vec3(-2, 0, -2)));
    }

    @Test
    void smallGameIsOnlyWildAdultUnnamedUnleashedRabbitsAndBirds() {
        Host host = host();
        // Rabbits and pheasants count as small game. Deer, cows and chickens do not, nor do named,
        // leashed or baby rabbits.
        assertTrue(CompanionOpportunity.smallGame(host.spawn(EntityType.RABBIT, 3, 3)));
        assertTrue(CompanionOpportunity.smallGame(host.spawn(TFCEntities.PHEASANT, 3, 3)));
        assertFalse(CompanionOpportunity.smallGame(host.spawn(TFCEntities.DEER, 3, 3)));
        assertFalse(CompanionOpportunity.smallGame(host.spawn(TFCEntities.COW, 3, 3)));
        assertFalse(CompanionOpportunity.smallGame(host.spawn(EntityType.CHICKEN, 3, 3)));
        Animal named = host.spawn(EntityType.RABBIT, 3, 3), leashed = host.spawn(EntityType.RABBIT, 3, 3),
                young = host.spawn(EntityType.RABBIT, 3, 3);
        named.setCustomName(Component.literal("Thumper"));
        leashed.setLeashedTo(host.player, true);
        young.setBaby(true);
        assertFalse(CompanionOpportunity.smallGame(named));
        assertFalse(CompanionOpportunity.smallGame(leashed));
        assertFalse(CompanionOpportunity.smallGame(young));
    }

    @Test
    void nightWindowWrapsPastMidnightAndRestEndsOnDamageOrCall() {
        Host host = host();
        CompanionTemperament temperament = new CompanionTemperament();
        int[] hours = { 17, 18, 23, 0, 5, 6 };
        boolean[] night = { false, true, true, true, true, false };
        for (int i = 0; i < hours.length; i++) {
            // Day time 0 is 6:00, so (hour + 18) % 24 * 1000 gives 11000 for hour 17, 12000 for 18
            // and 18000 for 0. Night runs from hour 18 through 5.
            host.level.setGameTime((hours[i] + 18) % 24 * 1000L);
            assertEquals(night[i], temperament.night(wolf(host)), "hour " + hours[i]);
        }
        host.level.setGameTime(12000);
        host.ticks(200);
        assertEquals(3, state(host));
        // Damage wakes the resting wolf at once, but 25 seconds later it is resting again. Only
        // the whistle ends state 3.
        wolf(host).hurt(new DamageSource("generic", null), 1);
        host.ticks(1);
        assertFalse(wolf(host).isInSittingPose());
        host.ticks(20 * 25);
        assertEquals(3, state(host));
        host.player.useItem(InteractionHand.MAIN_HAND);
        host.ticks(1);
        assertNotEquals(3, state(host));
        assertTrue(Host.log(wolf(host)).contains("was called back by whistle"));
    }
}

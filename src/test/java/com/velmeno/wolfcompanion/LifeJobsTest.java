package com.velmeno.wolfcompanion;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;

import net.dries007.tfc.common.blocks.TFCBlocks;
import net.dries007.tfc.common.entities.TFCEntities;
import net.dries007.tfc.common.items.TFCItems;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.SignBlockEntity;
import net.minecraft.world.phys.AABB;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import org.junit.jupiter.api.Test;

class LifeJobsTest {
    // A stone wall 3 high around the owner at 8 blocks, a doorway in each side, so most spots 12 to 28 blocks out are hidden.
    private static void walls(Host host) {
        for (int a = -8; a <= 8; a++) for (int y = a == 0 ? 66 : 64; y <= 66; y++) for (int[] d : new int[][]{{a, -8}, {a, 8}, {-8, a}, {8, a}})
            host.level.setBlock(new BlockPos(d[0], y, d[1]), Blocks.STONE.defaultBlockState(), 3);
    }

    private static void kill(Host host, Wolf wolf) {
        wolf.hurt(new DamageSource("mob", null), 100);
        host.ticks(20);
    }

    private static int memorials(Host host) {
        return host.server.getCommands().performPrefixedCommand(host.player.createCommandSourceStack(), "/wolfcompanion memorials");
    }

    private static List<ItemEntity> items(Host host) {
        return host.level.getEntitiesOfClass(ItemEntity.class, new AABB(-40, 0, -40, 40, 99, 40));
    }

    private static long count(List<?> messages, String part) {
        return messages.stream().filter(m -> m.toString().contains(part)).count();
    }

    @Test
    void whistleWaitsForRoomThenCallsTheWolfToSitInFront() {
        var tab = Host.BUS.post(new BuildCreativeModeTabContentsEvent(CreativeModeTabs.TOOLS_AND_UTILITIES));
        assertTrue(tab.entries.stream().anyMatch(s -> s.is(WolfCompanion.WHISTLE.get())));
        Host host = new Host();
        var items = host.player.getInventory().items;
        for (int i = 0; i < items.size(); i++) items.set(i, new ItemStack(Items.BONE));
        Wolf wolf = host.companion();
        host.ticks(60);
        assertEquals(1, count(host.player.actionBar, "Make room"));
        items.set(5, ItemStack.EMPTY);
        host.ticks(20);
        assertTrue(items.get(5).is(WolfCompanion.WHISTLE.get()));
        host.player.getInventory().selected = 5;
        host.player.setYRot(-90); // looking along +x
        wolf.teleportTo(-6.5, 64, 0.5);
        host.player.useItem(InteractionHand.MAIN_HAND);
        host.player.useItem(InteractionHand.MAIN_HAND); // on cooldown: no second tune
        host.ticks(100);
        assertEquals(5, count(host.level.sounds, "wolfcompanion:recall_whistle"));
        assertTrue(wolf.isOrderedToSit());
        assertEquals(new BlockPos(2, 64, 0), wolf.blockPosition());
        wolf.setOrderedToSit(false);
        wolf.teleportTo(0.5, 64, 5.5);
        host.player.interactOn(wolf, InteractionHand.MAIN_HAND);
        host.ticks(60);
        assertTrue(wolf.isOrderedToSit());
        assertEquals(new BlockPos(2, 64, 0), wolf.blockPosition());
    }

    @Test
    void memorialsCommandListsEachMemorialAndReturnsTheCount() {
        Host host = new Host();
        Wolf wolf = host.companion();
        assertEquals(0, memorials(host));
        assertEquals(1, count(host.player.messages, "No companion memorials recorded."));
        wolf.setCustomName(Component.literal("Ash"));
        CompanionConfig.CAIRNS.set(true);
        BlockPos at = wolf.blockPosition();
        kill(host, wolf);
        host.player.messages.clear();
        assertEquals(1, memorials(host));
        String listed = host.player.messages.toString();
        assertTrue(listed.contains("Ash \u2014 mob at " + at.toShortString() + " in minecraft:overworld Memorial at "));
        assertTrue(listed.contains("Ash died: mob"));
    }

    @Test
    void deadCompanionIsMournedOnceAndASuccessorArrivesHiddenAndWalksUp() {
        Host host = new Host();
        Wolf wolf = host.companion();
        CompanionConfig.ARRIVAL_DELAY.set(30);
        CompanionConfig.EXPLORING.set(false);
        walls(host);
        kill(host, wolf);
        for (int t = 0; t < 800 && host.playerData().getUUID("wolfcompanion").equals(wolf.getUUID()); t++) host.ticks(1);
        Wolf next = (Wolf) host.level.getEntity(host.playerData().getUUID("wolfcompanion"));
        assertNotNull(next);
        double d = Math.sqrt(next.distanceToSqr(host.player));
        assertTrue(d >= 12 && d <= 28.3, "arrived at " + d);
        assertFalse(host.player.hasLineOfSight(next));
        assertTrue(next.isTame() && next.isOwnedBy(host.player));
        for (int i = 0; i < 120 && d > 7; i++, d = Math.min(d, Math.sqrt(next.distanceToSqr(host.player)))) host.ticks(1);
        assertTrue(d <= 7, "walked to " + d);
        assertEquals(1, count(host.player.messages, "Your wolf died (mob)"));
        assertEquals(1, count(host.player.messages, "A new wolf companion is approaching."));
    }

    @Test
    void cairnIsBuiltKeptLitAndForgottenOnceABlockIsPlacedThere() {
        Host host = new Host();
        Wolf wolf = host.companion();
        CompanionConfig.CAIRNS.set(true);
        wolf.setCustomName(Component.literal("Ash"));
        wolf.teleportTo(10.5, 64, 0.5);
        kill(host, wolf);
        BlockPos sign = new BlockPos(10, 64, 0), torch = sign.south();
        var text = ((SignBlockEntity) host.level.getBlockEntity(sign)).getText(true);
        assertEquals("Ash", text.getMessage(2, false).getString());
        for (int[] r : CompanionMemorial.RING) assertTrue(host.level.getBlockState(sign.offset(r[0], 0, r[1])).is(TFCBlocks.LOOSE_GRANITE));
        host.level.setBlock(torch, TFCBlocks.DEAD_TORCH.defaultBlockState(), 3);
        host.ticks(1);
        assertTrue(host.level.getBlockState(torch).is(TFCBlocks.TORCH));
        assertEquals(1, CompanionLife.get(host.level).flames.getAllKeys().size());
        host.player.placeBlock(torch, TFCBlocks.TORCH.defaultBlockState());
        host.ticks(1);
        assertEquals(0, CompanionLife.get(host.level).flames.getAllKeys().size());
    }

    @Test
    void bagTakesKillMeatHandsItOverFeedingAHungryWolfAndDropsOnDeath() {
        Host host = new Host();
        Wolf wolf = host.companion();
        for (int k = 0; k < 2; k++) {
            var deer = TFCEntities.DEER.create(host.level);
            deer.moveTo(wolf.getX() + 1, 64, wolf.getZ());
            host.level.addFreshEntity(deer);
            deer.hurt(new DamageSource("mob", wolf), 100);
        }
        assertEquals(2, wolf.getPersistentData().getList("companionBag", 10).size());
        assertTrue(items(host).isEmpty());
        wolf.getPersistentData().putFloat("hunger", 50);
        wolf.teleportTo(1.5, 64, 0.5);
        host.ticks(10);
        assertEquals(100F, wolf.getPersistentData().getFloat("hunger"));
        var handed = items(host);
        assertEquals(1, handed.size());
        assertEquals(host.player.getUUID(), handed.get(0).getTarget());
        handed.get(0).discard();
        wolf.getPersistentData().put("companionBag", new ListTag());
        wolf.getPersistentData().getList("companionBag", 10).add(new ItemStack(TFCItems.VENISON).save(wolf.registryAccess()));
        kill(host, wolf);
        assertTrue(items(host).get(0).getItem().is(TFCItems.VENISON));
    }

    @Test
    void inscriptionFallsBackForPlainNamesAndCutsByCodePoints() {
        String[] plain = {"Our faithful", "friend"};
        for (String name : new String[]{"", " \u00a7 ", "Wolf", "Wolf companion", "Wo\u0007lf"})
            assertArrayEquals(plain, List.of(CompanionMemorial.inscription(name)).subList(2, 4).toArray(), name);
        assertArrayEquals(new String[]{"Here lies our", "beloved companion,", "Ash", "Forever remembered"}, CompanionMemorial.inscription(" Ash "));
        String g = "\uD835\uDC9C"; // one code point, two chars
        String[] cut = CompanionMemorial.inscription(g.repeat(30));
        assertEquals(g.repeat(12), cut[2]);
        assertEquals(g.repeat(9) + "...", cut[3]);
        cut = CompanionMemorial.inscription("abcdefghijkl" + g.repeat(12));
        assertEquals("abcdefghijkl", cut[2]);
        assertEquals(g.repeat(12), cut[3]);
    }

    @Test
    void sameCompanionReturnsWithoutCairnAndPermanentLossOnlyTells() {
        Host host = new Host();
        Wolf wolf = host.companion();
        CompanionConfig.ARRIVAL_DELAY.set(30);
        CompanionConfig.CAIRNS.set(true);
        CompanionConfig.DEATH_POLICY.set(CompanionConfig.DeathPolicy.SAME_COMPANION);
        wolf.setCustomName(Component.literal("Ash"));
        walls(host);
        kill(host, wolf);
        assertTrue(CompanionLife.get(host.level).flames.isEmpty());
        host.ticks(600);
        Wolf back = (Wolf) host.level.getEntity(wolf.getUUID());
        assertNotNull(back);
        assertEquals("Ash", back.getCustomName().getString());
        assertEquals(40F, back.getHealth());
        assertEquals(1, count(host.player.messages, "Ash is returning to you."));

        CompanionConfig.DEATH_POLICY.set(CompanionConfig.DeathPolicy.PERMANENT_LOSS);
        kill(host, back);
        host.ticks(1200);
        assertEquals(wolf.getUUID(), host.playerData().getUUID("wolfcompanion"));
        assertTrue(host.level.getEntitiesOfClass(Wolf.class, new AABB(-40, 0, -40, 40, 99, 40)).isEmpty());
        assertEquals(2, count(host.player.messages, "Ash died (mob)"));
        assertEquals(1, CompanionLife.get(host.level).flames.getAllKeys().size());
    }

    @Test
    void repeatDeathOfAPendingWolfIsIgnoredButAnotherWolfIsRecorded() {
        Host host = new Host();
        Wolf wolf = host.companion();
        kill(host, wolf);
        var profile = CompanionLife.get(host.level).owners.getCompound(host.player.getUUID().toString());
        long due = profile.getLong("due");
        host.ticks(40);
        CompanionLife.died(wolf, "fall");
        assertEquals(1, profile.getList("memorials", 10).size());
        assertEquals(due, profile.getLong("due"));
        Wolf other = EntityType.WOLF.create(host.level);
        other.tame(host.player);
        CompanionLife.died(other, "fall");
        assertEquals(2, profile.getList("memorials", 10).size());
        assertEquals("fall", profile.getString("cause"));
    }

    @Test
    void arrivalSpotIsHidden12To28BlocksAway() {
        Host host = new Host();
        assertNull(CompanionLife.arrivalSpot(host.player)); // open ground hides nothing
        walls(host);
        for (int i = 0; i < 30; i++) {
            BlockPos p = CompanionLife.arrivalSpot(host.player);
            double d = p.getX() * p.getX() + p.getZ() * p.getZ(); // the owner stands on 0, 0
            assertTrue(d >= 144 && d <= 784, p.toShortString());
            assertTrue(CompanionLife.safe(host.level, p));
        }
    }
}

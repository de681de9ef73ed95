/*
 * Checks the companion wolf's server-side behaviour one scenario at a time, each test building its
 * own Host world with one player and a companion from Host.companion(). Tests set CompanionConfig
 * values and put keys straight into the wolf's persistent data or the player's data, then tick the
 * server or call the mod's static methods. They assert on the wolf's state, the player's action
 * bar and messages, and the opened CompanionMenu. Distances are compared squared, so 18 + 4 means
 * about 4.7 blocks.
 */
package com.velmeno.wolfcompanion;

import static org.junit.jupiter.api.Assertions.*;

import net.dries007.tfc.common.component.food.FoodCapability;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.EntityType;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.damagesource.DamageSource;
import org.junit.jupiter.api.Test;

class ServerJobsTest {
    @Test
    void arrivalGivesEachPlayerATameCompanionBesideThem() {
        Host host = new Host();
        // These settings are made before companion() ticks the server, so the wolf that arrives
        // already carries the name, coat and collar.
        CompanionConfig.NAME.set("Rex");
        CompanionConfig.COAT.set(CompanionConfig.Coat.TIMBER_GRAY);
        CompanionConfig.COLLAR_COLOR.set(CompanionConfig.CollarColor.BLUE);
        Wolf wolf = host.companion();
        assertNotNull(wolf);
        assertTrue(wolf.isTame() && wolf.isOwnedBy(host.player));
        assertEquals(40.0F, wolf.getMaxHealth());
        assertEquals(40.0F, wolf.getHealth());
        // 3 * 3 * 2 + 4 = 22 squared blocks, so the wolf must arrive within about 4.7 blocks of
        // its owner.
        assertTrue(wolf.distanceToSqr(host.player) <= 3 * 3 * 2 + 4);
        assertEquals(8.0D, wolf.getAttributeValue(Attributes.ATTACK_DAMAGE));
        assertEquals("Rex", wolf.getCustomName().getString());
        assertEquals("wolfcompanion:timber_gray", wolf.getVariant().unwrapKey().get().location().toString());
        assertEquals(DyeColor.BLUE, wolf.getCollarColor());
        // With PersistenceRequired saved as true, the game won't despawn the wolf like an ordinary
        // mob.
        assertTrue(wolf.saveWithoutId(new CompoundTag()).getBoolean("PersistenceRequired"));
    }

    @Test
    void keepingUpBringsAFarCompanionAcrossDistanceAndDimension() {
        Host host = new Host();
        Wolf wolf = host.companion();
        // The owner jumps 500 blocks, which is too far to walk in 20 ticks, so passing the check
        // means the wolf was moved to the owner.
        host.player.teleportTo(500.5, 64, 0.5);
        host.ticks(20);
        assertTrue(wolf.distanceToSqr(host.player) <= 18 + 4);
        // The same catch-up happens when the wolf is the one that is far away, here 40 blocks.
        wolf.teleportTo(540.5, 64, 0.5);
        host.ticks(20);
        assertTrue(wolf.distanceToSqr(host.player) <= 18 + 4);
        var nether = host.server.getLevel(Level.NETHER);
        host.player.changeDimension(new DimensionTransition(nether, new Vec3(0.5, 64, 0.5), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        host.ticks(20);
        // Crossing into the Nether removes the overworld entity, and the wolf is then looked up in
        // the Nether by the same UUID.
        assertTrue(wolf.isRemoved());
        wolf = (Wolf) nether.getEntity(wolf.getUUID());
        assertTrue(wolf.distanceToSqr(host.player) <= 18 + 4);
        // A wolf ordered to sit 40 blocks away stays on its block through 40 ticks, so sitting
        // overrides keeping up.
        wolf.setOrderedToSit(true);
        wolf.teleportTo(40.5, 64, 0.5);
        host.ticks(40);
        assertEquals(new BlockPos(40, 64, 0), wolf.blockPosition());
        assertEquals("minecraft:the_nether", host.playerData().getString("companionDimension"));
        // The player's data tracks the companion's dimension and its block position packed with
        // BlockPos.asLong.
        assertEquals(wolf.blockPosition().asLong(), host.playerData().getLong("companionPosition"));
    }

    @Test
    void disablingStoresTheCompanionWithItsBagAndEnablingRestoresIt() {
        Host host = new Host();
        Wolf wolf = host.companion();
        ListTag bag = new ListTag();
        bag.add(new ItemStack(Items.BEEF, 3).save(wolf.registryAccess()));
        wolf.getPersistentData().put("companionBag", bag);
        CompanionConfig.ENABLED.set(false);
        host.ticks(20);
        assertTrue(wolf.isRemoved());
        // The stored copy is the wolf's whole save, so its NeoForge persistent data, and the bag
        // inside it, travel with it; 10 is the NBT compound tag type.
        assertEquals(1, host.playerData().getCompound("storedCompanion").getCompound("NeoForgeData").getList("companionBag", 10).size());
        CompanionConfig.ENABLED.set(true);
        host.ticks(20);
        Wolf back = (Wolf) host.level.getEntity(wolf.getUUID());
        // The restored wolf keeps the old UUID but is a new object, because it was rebuilt from
        // the stored tag.
        assertTrue(back != null && back != wolf && back.isAlive() && back.isOwnedBy(host.player));
        assertEquals(1, back.getPersistentData().getList("companionBag", 10).size());
        assertFalse(host.playerData().contains("storedCompanion"));
    }

    @Test
    void reunionBringsTheSittingWolfToTheRespawnedOwner() {
        Host host = new Host();
        Wolf wolf = host.companion();
        var nether = host.server.getLevel(Level.NETHER);
        // The owner lands 18 blocks from the Nether origin, and the wolf follows it there.
        host.player.changeDimension(new DimensionTransition(nether, new Vec3(18.5, 64, 0.5), Vec3.ZERO, 0, 0, DimensionTransition.DO_NOTHING));
        host.ticks(20);
        wolf = (Wolf) nether.getEntity(wolf.getUUID());
        host.player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        host.player.interactOn(wolf, InteractionHand.MAIN_HAND);
        // An empty-hand right-click both sits the wolf and records a sitAnchor.
        assertTrue(wolf.isOrderedToSit() && wolf.getPersistentData().contains("sitAnchor"));
        host.player.hurt(new DamageSource("mob", null), 1000);
        host.ticks(20);
        // Respawning yields a new ServerPlayer in the overworld, and it must still hold the
        // companion's UUID in its data.
        ServerPlayer owner = host.server.respawn(host.player); // in the overworld
        assertEquals(wolf.getUUID(), WolfCompanion.playerData(owner).getUUID("wolfcompanion"));
        host.ticks(20);
        wolf = (Wolf) host.level.getEntity(wolf.getUUID());
        // The reunion clears both the sit order and the anchor, moves the wolf to the owner and
        // logs the event.
        assertFalse(wolf.isOrderedToSit() || wolf.getPersistentData().contains("sitAnchor"));
        assertTrue(wolf.distanceToSqr(owner) <= 18 + 4);
        assertTrue(Host.log(wolf).contains("reunited with owner after respawn"));
    }

    @Test
    void rightClickSitsStandsAndFeedsTheCompanion() {
        Host host = new Host();
        Wolf wolf = host.companion();
        ServerPlayer player = host.player;
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        assertTrue(wolf.isOrderedToSit());
        assertEquals(wolf.blockPosition().asLong(), wolf.getPersistentData().getLong("sitAnchor"));
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        assertFalse(wolf.isOrderedToSit() || wolf.getPersistentData().contains("sitAnchor"));
        wolf.getPersistentData().putFloat("hunger", 50);
        wolf.setHealth(30);
        player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(Items.BEEF, 2));
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        // Worked case: one beef raises hunger from 50 to 85 and health from 30 to 34, and uses one
        // of the two pieces held.
        assertEquals(85.0F, WolfCompanion.need(wolf, "hunger"));
        assertEquals(34.0F, wolf.getHealth());
        assertEquals(1, player.getItemInHand(InteractionHand.MAIN_HAND).getCount());
        assertTrue(host.level.particles.contains("heart x3"));
    }

    @Test
    void rightClickAnswersEachHeldItemAndOnlyTheNearbyOwner() {
        Host host = new Host();
        Wolf wolf = host.companion();
        ServerPlayer player = host.player;
        assertEquals("Your wolf is already fed and healthy.", actionBar(player, wolf, new ItemStack(Items.BEEF)));
        // Before scavenging is enabled, rotten flesh gets an explanation starting with "Animal"
        // instead of being eaten.
        assertEquals("Animal", actionBar(player, wolf, new ItemStack(Items.ROTTEN_FLESH)).substring(0, 6));
        CompanionConfig.SCAVENGING.set(true);
        wolf.getPersistentData().putFloat("hunger", 5);
        ItemStack flesh = new ItemStack(Items.ROTTEN_FLESH, 2);
        // With scavenging on and hunger at 5, the flesh is eaten without any action-bar text, and
        // one of the two pieces is used.
        assertNull(actionBar(player, wolf, flesh));
        assertEquals(1, flesh.getCount());
        assertTrue(WolfCompanion.need(wolf, "hunger") > 5);
        assertTrue(actionBar(player, wolf, new ItemStack(Items.BONE)).startsWith("Bones tame wild wolves"));
        ItemStack rotten = new ItemStack(Items.BEEF);
        FoodCapability.setRotten(rotten);
        assertEquals("Your companion won't eat rotten food.", actionBar(player, wolf, rotten));
        // At 9 blocks the owner is too far away to sit the wolf, and another player can't sit it
        // at any distance.
        player.moveTo(wolf.getX() + 9, wolf.getY(), wolf.getZ());
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        assertFalse(wolf.isOrderedToSit());
        host.server.addPlayer("Other").interactOn(wolf, InteractionHand.MAIN_HAND);
        assertFalse(wolf.isOrderedToSit());
    }

    @Test
    void feedingIsRefusedForStrangersNonMeatAndAFedHealthyWolf() {
        Host host = new Host();
        Wolf wolf = host.companion();
        ItemStack rotten = new ItemStack(Items.BEEF);
        FoodCapability.setRotten(rotten);
        // feed is refused for a stranger, a bone, rotten flesh while scavenging is off, TFC-rotten
        // beef, and a wolf that is both fed and at full health.
        assertFalse(WolfCompanion.feed(wolf, host.server.addPlayer("Other"), new ItemStack(Items.BEEF)));
        assertFalse(WolfCompanion.feed(wolf, host.player, new ItemStack(Items.BONE)));
        assertFalse(WolfCompanion.feed(wolf, host.player, new ItemStack(Items.ROTTEN_FLESH)));
        assertFalse(WolfCompanion.feed(wolf, host.player, rotten));
        assertFalse(WolfCompanion.feed(wolf, host.player, new ItemStack(Items.BEEF)));
        // Losing a single point of health out of 40 is enough to make feeding accepted.
        wolf.setHealth(39);
        assertTrue(WolfCompanion.feed(wolf, host.player, new ItemStack(Items.BEEF)));
        assertEquals(100.0F, WolfCompanion.need(wolf, "hunger"));
        wolf.getPersistentData().putFloat("hunger", 90);
        // Hunger of 90 also makes feeding accepted, so hunger alone below full is enough.
        assertTrue(WolfCompanion.feed(wolf, host.player, new ItemStack(Items.BEEF)));
    }

    @Test
    void applyNameRenamesOnlyADefaultNameOrOnAConfigChange() {
        Host host = new Host();
        Wolf kept = EntityType.WOLF.create(host.level), plain = EntityType.WOLF.create(host.level);
        kept.setCustomName(Component.literal("Buddy"));
        plain.setCustomName(Component.literal("Companion"));
        // A custom name such as Buddy survives, while the default-looking Companion is removed
        // because NAME has no value yet.
        WolfCompanion.applyName(kept);
        WolfCompanion.applyName(plain);
        assertEquals("Buddy", kept.getCustomName().getString());
        assertNull(plain.getCustomName());
        plain.setCustomName(Component.literal("Max"));
        WolfCompanion.applyName(plain);
        assertEquals("Max", plain.getCustomName().getString());
        // A changed NAME is trimmed and replaces even a custom name such as Max; clearing NAME
        // removes the name again.
        CompanionConfig.NAME.set(" Rex ");
        WolfCompanion.applyName(plain);
        assertEquals("Rex", plain.getCustomName().getString());
        CompanionConfig.NAME.set("");
        WolfCompanion.applyName(plain);
        assertNull(plain.getCustomName());
    }

    @Test
    void statusMenuMapsStateAndReason() {
        Host host = new Host();
        Wolf wolf = host.companion();
        CompoundTag data = wolf.getPersistentData();
        // Each pair maps temperamentState to menu value 4, for example 1 shows as 5 and 2 as 4,
        // while state 3 is checked separately below.
        int[][] states = {{0, 0}, {1, 5}, {2, 4}, {4, 6}, {5, 7}, {6, 8}, {7, 9}};
        for (int[] state : states) {
            data.putInt("temperamentState", state[0]);
            assertEquals(state[1], menu(host, wolf).value(4));
        }
        // The sitting pose shows as 1 over temperament state 7, but state 3 still shows as 3 while
        // the wolf sits.
        wolf.setInSittingPose(true);
        assertEquals(1, menu(host, wolf).value(4));
        data.putInt("temperamentState", 3);
        assertEquals(3, menu(host, wolf).value(4));
        // Drinking with needStatus 2 sets both value 4 and value 8 to 2, and sitSelfCare turns
        // value 8 into 3.
        data.putBoolean("drinking", true);
        data.putInt("needStatus", 2);
        assertEquals(2, menu(host, wolf).value(4));
        assertEquals(2, menu(host, wolf).value(8));
        data.putBoolean("sitSelfCare", true);
        assertEquals(3, menu(host, wolf).value(8));
        CompanionConfig.SURVIVAL.set(false);
        // With survival turned off, value 7 reads 0.
        assertEquals(0, menu(host, wolf).value(7));
    }

    @Test
    void readableEntryRewritesOnlyTheLegacyDayStamp() {
        // Only a "D" day prefix with a two-digit hour is replaced. A negative day counts, later "
        // - " separators are left as they are, and a full date or a one-digit hour passes through
        // unchanged.
        assertEquals("Earlier entry (date unavailable) - ate beef", CompanionMenu.readableEntry("D12 08:30 - ate beef"));
        assertEquals("Earlier entry (date unavailable) - a - b", CompanionMenu.readableEntry("D-3 23:59 - a - b"));
        assertEquals("March 1, 1000 06:00 - Rex sat", CompanionMenu.readableEntry("March 1, 1000 06:00 - Rex sat"));
        assertEquals("D12 8:30 - ate", CompanionMenu.readableEntry("D12 8:30 - ate"));
    }

    private static CompanionMenu menu(Host host, Wolf wolf) {
        // Opens a menu with window id 1 on the owner's inventory without any click, so its synced
        // values can be read directly.
        return new CompanionMenu(1, host.player.getInventory(), wolf);
    }

    @Test
    void sneakRightClickOpensTheStatusMenuUntilTooFarOrDead() {
        Host host = new Host();
        Wolf wolf = host.companion();
        ServerPlayer player = host.player;
        wolf.getPersistentData().putFloat("hunger", 42);
        wolf.getPersistentData().putFloat("thirst", 17);
        ListTag bag = new ListTag();
        bag.add(new ItemStack(Items.BEEF, 3).save(wolf.registryAccess()));
        wolf.getPersistentData().put("companionBag", bag);
        player.setItemInHand(InteractionHand.MAIN_HAND, ItemStack.EMPTY);
        // Two plain clicks first sit and then stand the wolf, so the newest log entry reads "was
        // told to stand".
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        wolf.setHealth(32.5F);
        player.setShiftKeyDown(true);
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        CompanionMenu menu = (CompanionMenu) player.containerMenu;
        host.ticks(1);
        // Health and max health are synced times ten, 32.5 as 325 and 40 as 400, while hunger and
        // thirst are synced as whole numbers.
        assertEquals(325, menu.value(0));
        assertEquals(400, menu.value(1));
        assertEquals(42, menu.value(2));
        assertEquals(17, menu.value(3));
        assertEquals(Items.BEEF, menu.slots.get(0).getItem().getItem());
        assertTrue(menu.history().get(0).getString().endsWith("was told to stand"));
        // Moving 9 blocks away closes the menu on the next tick, and so does the wolf's death.
        player.moveTo(wolf.getX() + 9, wolf.getY(), wolf.getZ());
        host.ticks(1);
        assertNull(player.containerMenu);
        player.moveTo(wolf.getX() + 1, wolf.getY(), wolf.getZ());
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        assertNotNull(player.containerMenu);
        wolf.hurt(new DamageSource("mob", null), 100);
        host.ticks(1);
        assertNull(player.containerMenu);
    }

    /**
     * Clears the action bar, right-clicks with the given item and returns the first reply, or null
     * when there is none.
     */
    private static String actionBar(ServerPlayer player, Wolf wolf, ItemStack held) {
        player.actionBar.clear();
        player.setItemInHand(InteractionHand.MAIN_HAND, held);
        player.interactOn(wolf, InteractionHand.MAIN_HAND);
        return player.actionBar.isEmpty() ? null : player.actionBar.get(0).getString();
    }
}

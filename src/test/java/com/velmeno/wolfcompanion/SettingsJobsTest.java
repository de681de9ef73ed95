/*
 * Checks settings-driven companion behaviour: health alerts, idle barking, the activity log, coat
 * and collar, the server config file and profile presets. Most tests use a Host world. The file
 * and profile tests also start extra servers on a temporary folder, and a reused folder reloads
 * the saved config. Alert checks count action-bar lines, title packets and sound ids recorded by
 * the test level.
 */
package com.velmeno.wolfcompanion;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import com.electronwill.nightconfig.core.file.CommentedFileConfig;
import com.velmeno.wolfcompanion.CompanionProfiles.Profile;
import com.velmeno.wolfcompanion.mixin.WolfCollarAccess;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetTitleTextPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.item.DyeColor;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.junit.jupiter.api.Test;

class SettingsJobsTest {
    private static final String AMBIENT = "minecraft:entity.wolf.ambient";

    private static long count(List<Component> lines, String text) {
        return lines.stream().filter(c -> c.getString().contains(text)).count();
    }

    private static String coat(Wolf wolf) {
        return wolf.getVariant().unwrapKey().orElseThrow().location().toString();
    }

    /**
     * Starting a second server on a folder that a stopped one used reads back the config that was
     * saved there.
     */
    private static MinecraftServer start(Path dir) {
        MinecraftServer server = new MinecraftServer(dir);
        server.start();
        return server;
    }

    @Test
    void criticalHealthWarningShowsOnceUntilHealedAndIdleSoundsStayQuiet() {
        Host host = new Host();
        Wolf wolf = host.companion();
        host.level.sounds.clear();
        // With the default quiet-idle setting, 400 ticks pass without a single ambient bark.
        host.ticks(400);
        assertFalse(host.level.sounds.contains(AMBIENT));
        wolf.setHealth(9);
        host.ticks(100);
        // Health 9 of 40 gives one action-bar warning and one title in 100 ticks, not one per
        // tick.
        assertEquals(1, count(host.player.actionBar, "is badly hurt. Health: 9 / 40"));
        assertEquals(1, host.player.connection.sent.stream().filter(p -> p instanceof ClientboundSetTitleTextPacket t
                && t.text().getString().equals("Your wolf needs help!")).count());
        CompanionConfig.QUIET_IDLE.set(false);
        host.ticks(400);
        assertTrue(host.level.sounds.contains(AMBIENT));
    }

    @Test
    void activityLogIsStampedWithTheTfcDateKeepsTheLast32AndIsLogged() {
        Host host = new Host();
        Wolf wolf = host.companion();
        host.player.getInventory().selected = 8;
        // Forty whole days plus 3000 ticks; 3000 ticks are three hours after the 06:00 day start,
        // hence 09:00.
        host.level.setGameTime(24000L * 40 + 3000);
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is captured to check the log copy and restored in finally, so a failing click
        // can't leave it redirected.
        System.setErr(new PrintStream(log, true));
        try {
            for (int i = 0; i < 40; i++) host.player.interactOn(wolf, InteractionHand.MAIN_HAND);
        } finally {
            System.setErr(err);
        }
        var history = wolf.getPersistentData().getList("activityHistory", 8);
        assertEquals(CompanionActivity.LIMIT, history.size());
        // The 40 clicks alternate sit and stand, so the 40th says stand; only LIMIT entries
        // survive and index 31 is the newest.
        assertTrue(history.getString(31).startsWith("February 10, 1000 09:00 - Wolf was told to stand"), history.getString(31));
        assertTrue(log.toString().contains("[WolfCompanion] February 10, 1000 09:00 - Wolf was told to"));
    }

    @Test
    void newWorldGetsTrailCompanionOnceAndAnExistingWorldKeepsItsSettings() throws Exception {
        // Creating a Host loads the mod through its static block before a separate server starts
        // on its own folder.
        new Host();
        Path dir = Files.createTempDirectory("world");
        MinecraftServer server = start(dir);
        assertEquals(Profile.TRAIL_COMPANION, CompanionProfiles.current());
        CompanionConfig.ROAM_RADIUS.set(20);
        CompanionConfig.SPEC.save();
        server.stop();
        start(dir);
        assertEquals(20, CompanionConfig.ROAM_RADIUS.get());
        // Once a value is saved that no preset has, the restarted world keeps it, and its profile
        // reads CUSTOM instead of being reset to the trail preset.
        assertEquals(Profile.CUSTOM, CompanionProfiles.current());
    }

    @Test
    void coatAndCollarFollowTheConfig() {
        Host host = new Host();
        CompanionConfig.COAT.set(CompanionConfig.Coat.TIMBER_GRAY);
        CompanionConfig.COLLAR_COLOR.set(CompanionConfig.CollarColor.BLUE);
        Wolf wolf = host.companion();
        assertEquals("wolfcompanion:timber_gray", coat(wolf));
        assertEquals("minecraft:pale", wolf.getPersistentData().getString("originalCoat"));
        assertEquals(DyeColor.BLUE, wolf.getCollarColor());
        ((WolfCollarAccess) wolf).wolfcompanion$setCollarColor(DyeColor.GREEN);
        CompanionConfig.COAT.set(CompanionConfig.Coat.ARCTIC_WHITE);
        host.ticks(40);
        assertEquals("wolfcompanion:arctic_white", coat(wolf));
        // originalCoat keeps the first coat, pale, after the coat changes again.
        assertEquals("minecraft:pale", wolf.getPersistentData().getString("originalCoat"));
        assertEquals(DyeColor.GREEN, wolf.getCollarColor());
        CompanionConfig.COLLAR_COLOR.set(CompanionConfig.CollarColor.BLACK);
        host.ticks(40);
        assertEquals(DyeColor.BLACK, wolf.getCollarColor());
    }

    @Test
    void serverConfigFileHoldsEveryKeyAndAChangedValueIsReadAfterARestart() throws Exception {
        new Host();
        Path dir = Files.createTempDirectory("world");
        start(dir).stop();
        Path file = dir.resolve("serverconfig/wolfcompanion-server.toml");
        try (CommentedFileConfig toml = CommentedFileConfig.of(file)) {
            toml.load();
            // Every key in the spec must appear in the written TOML file, and the failure message
            // names any missing key by its dotted path.
            for (ModConfigSpec.ConfigValue<?> value : CompanionConfig.SPEC.getValues())
                assertTrue(toml.contains(value.getPath()), String.join(".", value.getPath()));
            toml.set("name", "Rex");
            toml.save();
        }
        MinecraftServer server = start(dir);
        ServerPlayer player = server.addPlayer("Owner");
        server.runTicks(40);
        Wolf wolf = (Wolf) server.overworld().getEntity(WolfCompanion.playerData(player).getUUID("wolfcompanion"));
        assertEquals("Rex", wolf.getCustomName().getString());
    }

    @Test
    void attentionKeepsItsCooldownAndBarksAtMostOncePerCooldown() {
        Host host = new Host();
        Wolf wolf = host.companion();
        ServerPlayer p = host.player;
        host.level.sounds.clear();
        // The second call falls inside the cooldown and is refused. The five-argument call with
        // true still shows its text but adds no second bark.
        assertTrue(CompanionAlerts.attention(wolf, p, "a", false));
        assertFalse(CompanionAlerts.attention(wolf, p, "b", false));
        assertTrue(CompanionAlerts.attention(wolf, p, "c", false, true));
        assertEquals(1, Collections.frequency(host.level.sounds, AMBIENT));
        // 8 * 20 = 160 ticks later the cooldown is over, so the next call both shows and barks.
        host.level.setGameTime(host.level.getGameTime() + 8 * 20);
        assertTrue(CompanionAlerts.attention(wolf, p, "d", false));
        assertEquals(2, Collections.frequency(host.level.sounds, AMBIENT));
        // A lastAttention stamp ahead of the clock doesn't block the next alert.
        wolf.getPersistentData().putLong("lastAttention", host.level.getGameTime() + 1000);
        assertTrue(CompanionAlerts.attention(wolf, p, "e", false));
        assertEquals(List.of("a", "c", "d", "e"), host.player.actionBar.stream().map(Component::getString).toList());
        CompanionConfig.ATTENTION_ALERTS.set(false);
        assertFalse(CompanionAlerts.attention(wolf, p, "f", true));
    }

    @Test
    void criticalHealthAlertFiresAtAQuarterAndReArmsOnlyAbove35Percent() {
        Host host = new Host();
        Wolf wolf = host.companion();
        // 10 of 40 is 25% and alerts; 14 is exactly 35% and doesn't re-arm; 14.5 is 36.25% and
        // re-arms, so the last 10 alerts again.
        float[] health = {10, 14, 10, 14.5F, 10};
        int[] alerts = {1, 1, 1, 1, 2};
        for (int i = 0; i < health.length; i++) {
            wolf.setHealth(health[i]);
            host.ticks(20);
            assertEquals(alerts[i], count(host.player.actionBar, "is badly hurt"), "step " + i);
        }
    }

    @Test
    void currentNamesAPresetOnlyWhenEveryValueMatchesAndTheSpecIsLoaded() {
        Host host = new Host();
        assertEquals(Profile.TRAIL_COMPANION, CompanionProfiles.current());
        CompanionProfiles.apply(Profile.CLOSE_COMPANION);
        assertEquals(Profile.CLOSE_COMPANION, CompanionProfiles.current());
        CompanionConfig.SCOUT_LEAD.set(7);
        // Changing one value off the preset makes current() report CUSTOM.
        assertEquals(Profile.CUSTOM, CompanionProfiles.current());
        CompanionProfiles.apply(Profile.INDEPENDENT_EXPLORER);
        host.server.stop();
        // After the server stops, current() reports CUSTOM even though a preset was just applied.
        assertEquals(Profile.CUSTOM, CompanionProfiles.current());
    }

    @Test
    void originalCoatIsStoredOnceAndNeverAsACompanionCoat() {
        Host host = new Host();
        Wolf wolf = EntityType.WOLF.create(host.level);
        CompanionConfig.COAT.set(CompanionConfig.Coat.ARCTIC_WHITE);
        // A wolf without the wolfcompanion flag keeps its pale coat and gets no originalCoat.
        CompanionCoat.apply(wolf);
        assertEquals("minecraft:pale", coat(wolf));
        assertFalse(wolf.getPersistentData().contains("originalCoat"));
        wolf.getPersistentData().putBoolean("wolfcompanion", true);
        wolf.getPersistentData().putString("originalCoat", "minecraft:rusty");
        CompanionCoat.apply(wolf);
        assertEquals("wolfcompanion:arctic_white", coat(wolf));
        // An existing originalCoat isn't overwritten when the companion coat is applied.
        assertEquals("minecraft:rusty", wolf.getPersistentData().getString("originalCoat"));
        wolf.getPersistentData().remove("originalCoat");
        CompanionConfig.COAT.set(CompanionConfig.Coat.DEFAULT);
        CompanionCoat.apply(wolf);
        assertEquals("wolfcompanion:tfc_default", coat(wolf));
        // Here the wolf wears arctic_white, but the stored original is pale, so a companion coat
        // is never recorded as the original.
        assertEquals("minecraft:pale", wolf.getPersistentData().getString("originalCoat"));
    }
}

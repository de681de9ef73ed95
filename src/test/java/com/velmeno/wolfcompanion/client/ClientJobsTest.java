/*
 * Drives the mod's client code through a test host and checks what gets drawn. Most tests start a
 * Minecraft client on Host.BUS, act through player use, button presses and renders, then read back
 * the drawn text, tooltip lines and tooltip positions. Settings changed from a screen are asserted
 * both before and after host.ticks(1), because they take effect only once the server ticks. The
 * helpers at the end route tooltips through CompanionSettingsTooltips as the GuiGraphics hooks
 * would, and draw the collar layer only when CompanionCollar.hide allows it.
 */
package com.velmeno.wolfcompanion.client;

import static org.junit.jupiter.api.Assertions.*;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velmeno.wolfcompanion.CompanionCoatPalette;
import com.velmeno.wolfcompanion.CompanionCollar;
import com.velmeno.wolfcompanion.CompanionConfig;
import com.velmeno.wolfcompanion.CompanionConfig.Coat;
import com.velmeno.wolfcompanion.Host;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.*;
import javax.imageio.ImageIO;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import me.shedaniel.clothconfig2.gui.ClothConfigScreen;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.client.renderer.entity.layers.WolfCollarLayer;
import net.minecraft.nbt.*;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.*;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.animal.WolfVariant;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.util.FormattedCharSequence;
import net.neoforged.fml.ModList;
import net.neoforged.neoforge.client.event.RegisterClientReloadListenersEvent;
import net.neoforged.neoforge.client.gui.IConfigScreenFactory;
import net.neoforged.neoforge.common.ModConfigSpec;
import org.joml.Vector2i;
import org.junit.jupiter.api.Test;

class ClientJobsTest {
    @Test
    void coatTexturesAreDerivedFromTheTfcWolfOnReload() throws Exception {
        Host host = new Host();
        Minecraft mc = Minecraft.start(Host.BUS, host.server);
        // A 2x1 TFC wolf texture: a light grey pixel and a dark one.
        BufferedImage png = new BufferedImage(2, 1, BufferedImage.TYPE_INT_ARGB);
        png.setRGB(0, 0, 0xFFC8C8C8);
        png.setRGB(1, 0, 0xFF202020);
        File file = File.createTempFile("wolf", ".png");
        ImageIO.write(png, "png", file);
        var url = file.toURI().toURL();
        // Only the TFC wolf source resolves to the temp PNG and every other id falls back to the
        // classpath, so the coats are derived from this 2x1 image alone.
        ResourceManager pack = id -> id.equals(CompanionCoatTextures.SOURCE)
            ? Optional.of(new Resource(url)) : ResourceManager.CLASSPATH.getResource(id);
        // Posting the registration event gathers the reload listeners, and each one is run against
        // the pack at once, as a resource reload would run it.
        Host.BUS.post(new RegisterClientReloadListenersEvent()).listeners.forEach(listener -> listener.reload(pack));
        var textures = mc.getTextureManager().textures;
        for (String coat : List.of("timber_gray", "arctic_white")) {
            ResourceLocation t = WolfVariant.REGISTRY.get(ResourceLocation.parse("wolfcompanion:" + coat)).tameTexture();
            // The texture manager keys its entries by the full file path, so a tame texture id a:b
            // is looked up as a:textures/b.png.
            var image = textures.get(ResourceLocation.fromNamespaceAndPath(t.getNamespace(), "textures/" + t.getPath() + ".png")).getPixels();
            // Only the light pixel takes the coat colour: 0xFF989596 is the same timber value the
            // recolor test expects for grey 200, and the dark pixel stays 0xFF202020 for both
            // coats.
            assertEquals(coat.equals("timber_gray") ? 0xFF989596 : 0xFFDCDFDF, image.getPixelRGBA(0, 0));
            assertEquals(0xFF202020, image.getPixelRGBA(1, 0));
        }
    }

    @Test
    void statusScreenShowsMetersReasonFoodAndActivityPages() {
        Host host = new Host();
        Minecraft mc = Minecraft.start(Host.BUS, host.server);
        Wolf wolf = host.companion();
        CompoundTag data = wolf.getPersistentData();
        data.putFloat("hunger", 20);
        data.putInt("needStatus", 4);
        ListTag bag = new ListTag(), log = new ListTag();
        bag.add(new ItemStack(Items.BEEF, 2).save(wolf.registryAccess()));
        data.put("companionBag", bag);
        // Nine entries make three pages, newest first: the first page holds entry 9 down to entry
        // 6 and the last page holds entry 1.
        for (int i = 1; i <= 9; i++) log.add(StringTag.valueOf("entry " + i));
        data.put("activityHistory", log);
        host.player.setShiftKeyDown(true);
        // A sneaking use on the companion is what opens the CompanionScreen asserted next.
        host.player.interactOn(wolf, InteractionHand.MAIN_HAND);
        CompanionScreen screen = assertInstanceOf(CompanionScreen.class, mc.screen);
        host.ticks(1);
        mc.tick();
        // The 220 x 206 panel is centred, so in a 427 x 240 gui left = 207 / 2 = 103 and top = 34
        // / 2 = 17; the mouse points below are offsets into the panel.
        int left = (mc.guiWidth - 220) / 2, top = (mc.guiHeight - 206) / 2;
        GuiGraphics g = mc.render(left + 20, top + 56);
        assertTrue(g.text.containsAll(List.of("Wolf companion is hungry", "(active)", "Health: 40.0 / 40.0", "Hunger: 20%",
            "Thirst: 100%", "No safe food/water nearby", "Carried food")), g.text.toString());
        assertEquals("Hunger: 20% remaining", g.tooltips.getFirst().lines().getFirst());
        assertEquals(Items.BEEF.getDescriptionId(), mc.render(left + 20, top + 135).tooltips.getFirst().lines().getFirst());
        assertTrue(screen.press("Activity"));
        g = mc.render(left + 20, top + 50);
        assertTrue(g.text.containsAll(List.of("Recent activity (newest first)", "entry 9", "entry 6", "Page 1 / 3")));
        assertEquals(List.of("entry 9"), g.tooltips.getFirst().lines());
        // Two forward presses reach page 3 of 3, and a third press returns false because there is
        // no further page.
        assertTrue(screen.press(">") && screen.press(">"));
        assertFalse(screen.press(">"));
        assertTrue(mc.render(0, 0).text.containsAll(List.of("entry 1", "Page 3 / 3")));
    }

    @Test
    void profileScreenAppliesAPresetInSingleplayer() {
        Host host = new Host();
        Minecraft mc = Minecraft.start(Host.BUS, host.server);
        mc.setScreen(Host.CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(Host.CONTAINER, null));
        assertTrue(text(mc).contains("Applied profile: Trail Companion"));
        assertTrue(mc.screen.press("Preset"));
        assertTrue(text(mc).contains("Roam 26 blocks • Follow 9 blocks"));
        assertTrue(mc.screen.press("Apply preset"));
        // Applying only queues the change for the server thread: ROAM_RADIUS reads 16 until one
        // tick has run, then 26, and the profile name follows it.
        assertEquals(16, CompanionConfig.ROAM_RADIUS.get(), "applied on the server thread");
        host.ticks(1);
        assertEquals(26, CompanionConfig.ROAM_RADIUS.get());
        assertTrue(text(mc).contains("Applied profile: Independent Explorer"));
        assertTrue(mc.screen.press("Advanced settings"));
        assertInstanceOf(ClothConfigScreen.class, mc.screen);
    }

    @Test
    void advancedSettingsListEveryOptionAndSaveOnTheServerThread() {
        Host host = new Host();
        Minecraft mc = Minecraft.start(Host.BUS, host.server);
        mc.guiWidth = 150;
        mc.setScreen(Host.CONTAINER.getCustomExtension(IConfigScreenFactory.class).orElseThrow().createScreen(Host.CONTAINER, null));
        assertTrue(mc.screen.press("Advanced settings"));
        ClothConfigScreen cloth = (ClothConfigScreen) mc.screen;
        assertEquals(7, cloth.categories.size());
        // The total number of entries equals the config value count plus one, spread over seven
        // tabs.
        assertEquals(CompanionConfig.SPEC.getValues().size() + 1, cloth.categories.stream().mapToInt(c -> c.entries.size()).sum());
        // The Companion tab: a description, then Enabled at y 74; its tooltip re-wrapped to 150 - 24 px.
        GuiGraphics g = hooked(mc);
        // The point (20, 80) hovers Enabled, because entries span x -75 (150 / 2 - 150) to 225 and
        // its row covers y 74 to 94.
        cloth.render(g, 20, 80, 0);
        var tip = g.tooltips.getFirst();
        // The tooltip is 150 - 24 = 126 px wide, so x = 20 + 14 = 34 would overflow and is pulled
        // back to 150 - 126 - 8 = 16, while y = 80 + 26 = 106.
        assertEquals(List.of(16, 106), List.of(tip.x(), tip.y()));
        // No line may exceed 21 characters, and the empty second line must survive the re-wrap.
        assertTrue(tip.lines().stream().allMatch(l -> l.length() <= 21) && tip.lines().get(1).isEmpty(), tip.lines().toString());
        assertTrue(cloth.press("Show collar"));
        assertTrue(cloth.press("Exploration and following") && cloth.press("Exploring"));
        assertTrue(cloth.save());
        assertTrue(CompanionConfig.SHOW_COLLAR.get());
        host.ticks(1);
        // save() has run the save consumers, yet SHOW_COLLAR flips only after the server ticks,
        // just as with presets.
        assertFalse(CompanionConfig.SHOW_COLLAR.get());
        // Closing returns to the profile screen, which now reads Custom.
        cloth.onClose();
        assertInstanceOf(CompanionProfileScreen.class, mc.screen);
        assertTrue(text(mc).contains("Applied profile: Custom"));
        // On a remote server: view only.
        mc = Minecraft.start(Host.BUS, null);
        mc.level = host.level;
        mc.setScreen(CompanionClient.advanced(Host.CONTAINER, null));
        assertFalse(((ClothConfigScreen) mc.screen).editable);
        assertFalse(mc.screen.press("Show collar"));
        // Without Cloth Config: NeoForge's screen, its sections' tooltips placed the same way.
        ModList.get().setLoaded("cloth_config", false);
        // The finally block restores cloth_config as loaded even if building the screen throws, so
        // later tests get the Cloth screen again.
        try {
            mc.setScreen(CompanionClient.advanced(Host.CONTAINER, null));
        } finally {
            ModList.get().setLoaded("cloth_config", true);
        }
        assertTrue(mc.screen.press("Server Settings"));
        g = hooked(mc);
        mc.screen.render(g, 120, 35, 0);
        // As in the tooltip test, (120, 35) gives (120 + 14, 35 + 26) = (134, 61).
        assertEquals(List.of(134, 61), List.of(g.tooltips.getFirst().x(), g.tooltips.getFirst().y()));
    }

    @Test
    void collarIsHiddenOnlyOnCompanionsWhileShowCollarIsOff() {
        Host host = new Host();
        Wolf companion = host.companion();
        Wolf plain = EntityType.WOLF.create(host.level);
        plain.tame(host.player);
        CompanionConfig.SHOW_COLLAR.set(false);
        assertEquals(List.of(), collar(companion));
        assertEquals(List.of("collar RED"), collar(plain));
        CompanionConfig.SHOW_COLLAR.set(true);
        assertEquals(List.of("collar RED"), collar(companion));
    }

    @Test
    void recolorKeepsDarkTransparentAndDefaultAndFollowsItsExamples() {
        int grey200 = 0xFFC8C8C8;
        assertEquals(grey200, CompanionCoatPalette.recolor(grey200, Coat.DEFAULT));
        assertEquals(0x00C8C8C8, CompanionCoatPalette.recolor(0x00C8C8C8, Coat.TIMBER_GRAY));
        // Grey 0x54 stays as it is while grey 0x55 is recoloured below, so for grey the darkness
        // cutoff lies between 84 and 85 per channel.
        assertEquals(0xFF545454, CompanionCoatPalette.recolor(0xFF545454, Coat.ARCTIC_WHITE));
        assertEquals(0xFF989596, CompanionCoatPalette.recolor(grey200, Coat.TIMBER_GRAY));
        assertEquals(163, CompanionCoatPalette.recolor(0xFF555555, Coat.ARCTIC_WHITE) & 0xFF);
        assertEquals(0xFFFAFDFC, CompanionCoatPalette.recolor(0xFFFFFFFF, Coat.ARCTIC_WHITE));
        // Warm trim (red well above blue) keeps a warmer tint.
        int trim = CompanionCoatPalette.recolor(0xFF60C0E0, Coat.TIMBER_GRAY);
        // (trim & 0xFF) is the blue byte and (trim >> 16 & 0xFF) the red byte, so the check needs
        // blue above red by more than 20; the input has blue 0xE0 and red 0x60.
        assertTrue((trim & 0xFF) - (trim >> 16 & 0xFF) > 20);
    }

    @Test
    void tooltipSitsBelowRightOfTheCursorAndFlipsAboveNearTheBottom() {
        // The expected values fit a box placed 14 right of the cursor and 26 below it: (100, 50)
        // gives (114, 76).
        assertEquals(new Vector2i(114, 76), CompanionSettingsTooltips.position(427, 240, 100, 50, 100, 40));
        // At y 200 the 40 px box would end at 266, past 240 - 8, so it flips above the cursor: 200
        // - 26 - 40 = 134.
        assertEquals(new Vector2i(114, 134), CompanionSettingsTooltips.position(427, 240, 100, 200, 100, 40));
        // A 300 px box fits neither below nor above, so y clamps to 8; x = 400 + 14 would
        // overflow, which gives 427 - 100 - 8 = 319.
        assertEquals(new Vector2i(319, 8), CompanionSettingsTooltips.position(427, 240, 400, 20, 100, 300));
    }

    @Test
    void clothTabsGroupOptionsBySectionAndKeyword() {
        Host host = new Host();
        Minecraft.start(Host.BUS, host.server);
        var cloth = (ClothConfigScreen) CompanionClient.advanced(Host.CONTAINER, null);
        Map<String, String> tab = new HashMap<>();
        for (ConfigCategory category : cloth.categories)
            for (var entry : category.entries)
                for (ModConfigSpec.ConfigValue<?> value : CompanionConfig.SPEC.getValues())
                    if (entry.tooltip != null && entry.tooltip.getString().contains(value.getSpec().getComment().split("\\. ")[0]))
                        tab.put(String.join(".", value.getPath()), category.getCategoryKey().getString());
        // A matching size means every value was found; a value matched in two tabs would still
        // count once, with the last tab winning.
        assertEquals(CompanionConfig.SPEC.getValues().size(), tab.size());
        assertEquals(Map.of("coat", "Companion", "companion.starterWhistle", "Companion",
            "behaviors.protection", "Protection and scouting", "behaviors.exploring", "Exploration and following",
            "behaviors.waterSeeking", "Hunting and needs", "distances.threatRadius", "Protection and scouting",
            "distances.searchRadius", "Hunting and needs", "distances.roamRadius", "Exploration and following",
            "thresholds.injuredHealthPercent", "Protection and scouting", "thresholds.needDrain", "Hunting and needs"),
            filter(tab, "coat", "companion.starterWhistle", "behaviors.protection", "behaviors.exploring", "behaviors.waterSeeking",
                "distances.threatRadius", "distances.searchRadius", "distances.roamRadius", "thresholds.injuredHealthPercent", "thresholds.needDrain"));
        assertEquals(List.of("Rest and recovery", "Protection and scouting", "Sounds and alerts", "Death and memorials", "Hunting and needs"),
            filter(tab, "survival.recoverySeconds", "survival.enabled", "attention.alerts", "death.policy", "opportunity.enabled").values().stream().toList());
    }

    private static Map<String, String> filter(Map<String, String> map, String... keys) {
        // LinkedHashMap keeps the requested key order, and a key missing from map is put with
        // null, so an absent value fails the comparison instead of dropping out.
        Map<String, String> out = new LinkedHashMap<>();
        for (String key : keys) out.put(key, map.get(key));
        return out;
    }

    private static String text(Minecraft mc) {
        return String.join("\n", mc.render(0, 0).text);
    }

    /** Draws tooltips as the GuiGraphics mixin's two injections let them be drawn. */
    private static GuiGraphics hooked(Minecraft mc) {
        return new GuiGraphics(mc.guiWidth, mc.guiHeight) {
            @Override
            public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
                // The normal drawing runs only when CompanionSettingsTooltips.render returns
                // false.
                if (!CompanionSettingsTooltips.render(this, font, lines, x, y)) super.renderTooltip(font, lines, x, y);
            }

            @Override
            public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, ClientTooltipPositioner p, int x, int y) {
                if (!CompanionSettingsTooltips.render(this, font, lines, x, y)) super.renderTooltip(font, lines, p, x, y);
            }
        };
    }

    /** Draws the collar layer as the WolfCollarLayer mixin lets it draw. */
    private static List<String> collar(Wolf wolf) {
        WolfCollarLayer layer = new WolfCollarLayer();
        // Render is skipped entirely when hide() is true, so drawn shows nothing for a hidden
        // collar.
        if (!CompanionCollar.hide(wolf)) layer.render(new PoseStack(), null, 0, wolf, 0, 0, 0, 0, 0, 0);
        return layer.drawn;
    }
}

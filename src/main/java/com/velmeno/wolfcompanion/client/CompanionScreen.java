/*
 * Draws a companion container screen with two views: a status view with health, hunger and thirst
 * meters, a reason line and eight slot frames, and an activity view that pages through
 * menu.history() four entries at a time. The current view is the menu's showingActivity flag, and
 * init's toggle lambda, renderBg, renderLabels and render all branch on it. The page index is
 * shared by the arrow-button callbacks, containerTick and the renderers; updateButtons clamps it
 * and sets the arrows' visibility and enabled state. containerTick jumps back to the first page
 * whenever the history list changes, and hovering a meter or an activity row shows a tooltip.
 */
package com.velmeno.wolfcompanion.client;

import com.velmeno.wolfcompanion.CompanionMenu;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import net.minecraft.world.entity.player.Inventory;

public final class CompanionScreen extends AbstractContainerScreen<CompanionMenu> {

    /**
     * Zero-based activity page; it is kept in range only by updateButtons, so every change to it
     * is followed by a call there.
     */
    private int page;
    /**
     * Snapshot that containerTick compares against to detect a changed history list.
     */
    private List<Component> lastHistory = List.of();
    private Button toggle;
    private Button previous;
    private Button next;

    public CompanionScreen(CompanionMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // The fixed offsets in init, renderBg, renderLabels and render all assume this 220 by 206
        // panel.
        imageWidth = 220;
        imageHeight = 206;
    }

    @Override protected void init() {
        super.init();
        // The label names the view the button switches to, not the current one; switching also
        // returns to the first page.
        toggle = addRenderableWidget(Button.builder(Component.literal(menu.showingActivity ? "Status" : "Activity"), b -> {
            menu.showingActivity = !menu.showingActivity;
            page = 0;
            b.setMessage(Component.literal(menu.showingActivity ? "Status" : "Activity"));
            updateButtons();
        }).bounds(leftPos + 14, topPos + 181, 88, 20).build());
        previous = addRenderableWidget(Button.builder(Component.literal("<"), b -> {
            page = Math.max(0, page - 1); updateButtons();
        }).bounds(leftPos + 112, topPos + 181, 40, 20).build());
        next = addRenderableWidget(Button.builder(Component.literal(">"), b -> {
            // The page may step past the last page here; updateButtons clamps it back.
            page++; updateButtons();
        }).bounds(leftPos + 160, topPos + 181, 40, 20).build());
        // Sets the arrows' visibility and active state before the first frame, so they start
        // hidden in the status view.
        updateButtons();
    }

    // Four history entries per page
    private void updateButtons() {
        // The last page index is (size - 1) / 4: 9 entries give 8 / 4 = 2, so pages 0 to 2; an
        // empty list gives -1 / 4 = 0 in integer division.
        page = Math.clamp(page, 0, Math.max(0, (menu.history().size() - 1) / 4));
        previous.visible = next.visible = menu.showingActivity;
        previous.active = page > 0;
        // With 9 entries, page 1 gives 2 * 4 = 8 < 9, so the button is enabled; page 2 gives 12 <
        // 9, so it is disabled.
        next.active = (page + 1) * 4 < menu.history().size();
    }

    /**
     * Runs every tick; a change in the list returns to page 0, and updateButtons also re-clamps if
     * the list shrank.
     */
    @Override protected void containerTick() {
        List<Component> current = menu.history();
        if (!current.equals(lastHistory)) {
            page = 0;
            lastHistory = List.copyOf(current);
        }
        updateButtons();
    }

    @Override protected void renderBg(GuiGraphics graphics, float partialTick, int mouseX, int mouseY) {
        int x = leftPos, y = topPos;
        // Border fill two pixels larger on each side, then the inner panel drawn over it.
        graphics.fill(x - 2, y - 2, x + 222, y + 208, 0xFF8B9982);
        graphics.fill(x, y, x + 220, y + 206, 0xFF202720);
        if (menu.showingActivity) return;
        // Eight 20-pixel frames spaced 24 pixels apart, each a light square with a dark square
        // inset by one pixel; the last ends at x + 202.
        for (int i = 0; i < 8; i++) {
            graphics.fill(x + 14 + i * 24, y + 130, x + 34 + i * 24, y + 150, 0xFF55604F);
            graphics.fill(x + 15 + i * 24, y + 131, x + 33 + i * 24, y + 149, 0xFF111811);
        }
    }

    private void meter(GuiGraphics graphics, int y, String label, int value, int max, int color) {
        graphics.drawString(font, label, 14, y, 0xFFEEEEEE, false);
        graphics.fill(14, y + 11, 206, y + 17, 0xFF101610);
        // The fill ratio is clamped to 0..1 and is 0 when max is not positive; value 150 with max
        // 200 gives 0.75 * 192 = 144 pixels of the 192-pixel bar.
        int fill = (int) (192 * Math.clamp(max > 0 ? value / (float) max : 0, 0, 1));
        graphics.fill(14, y + 11, 14 + fill, y + 17, color);
    }

    @Override protected void renderLabels(GuiGraphics graphics, int mouseX, int mouseY) {
        String name = title.getString();
        List<String> concerns = new ArrayList<>();
        // Hurt means health below 35% of maximum, tested in integers by cross-multiplying: 60 of
        // 200 gives 6000 < 7000.
        if (menu.value(0) * 100 < menu.value(1) * 35) concerns.add("hurt");
        if (menu.value(2) < menu.value(5)) concerns.add("hungry");
        if (menu.value(3) < menu.value(6)) concerns.add("thirsty");
        // State codes 1 to 9 map to words; 0 or any other value reads "active".
        String state = switch (menu.value(4)) {
            case 1 -> "sitting";
            case 2 -> "drinking";
            case 3 -> "resting at night";
            case 4 -> "cautious";
            case 5 -> "exploring";
            case 6 -> "returning";
            case 7 -> "hunting";
            case 8 -> "scouting";
            case 9 -> "guarding";
            default -> "active";
        };
        // For example "Rex is hungry, thirsty (hunting)"; it is wrapped to 192 pixels, only two
        // lines are drawn, and it turns amber when any concern is listed.
        String summary = name + " is " + (concerns.isEmpty() ? state : String.join(", ", concerns) + " (" + state + ")");
        List<FormattedCharSequence> summaryLines = font.split(Component.literal(summary), 192);
        for (int i = 0; i < Math.min(2, summaryLines.size()); i++) {
            graphics.drawString(font, summaryLines.get(i), 14, 8 + i * 10, concerns.isEmpty() ? 0xFFEEEEEE : 0xFFFFCE85, false);
        }

        if (menu.showingActivity) {
            graphics.drawString(font, "Recent activity (newest first)", 14, 31, 0xFFB8C9AD, false);
            List<Component> events = menu.history();
            if (events.isEmpty()) graphics.drawString(font, "No recorded activity yet.", 14, 49, 0xFFEEEEEE, false);
            for (int i = 0; i < 4; i++) {
                // Row i shows entry page * 4 + i; each 27-pixel row fits two 10-pixel lines, and
                // longer text is cut off here but shown in full in render's tooltip.
                int index = page * 4 + i;
                if (index >= events.size()) break;
                List<FormattedCharSequence> lines = font.split(events.get(index), 192);
                for (int line = 0; line < Math.min(2, lines.size()); line++)
                    graphics.drawString(font, lines.get(line), 14, 49 + i * 27 + line * 10, 0xFFEEEEEE, false);
            }
            // The page count is the ceiling of size / 4 with a floor of 1: 9 entries give 12 / 4 =
            // 3, and an empty list shows "Page 1 / 1".
            graphics.drawString(font, "Page " + (page + 1) + " / " + Math.max(1, (events.size() + 3) / 4),
                14, 165, 0xFFB8C9AD, false);
            return;
        }

        // Health values are stored in tenths, so 155 is shown as 15.5.
        meter(graphics, 30, String.format(Locale.ROOT, "Health: %.1f / %.1f",
            menu.value(0) / 10.0f, menu.value(1) / 10.0f), menu.value(0), menu.value(1), 0xFFCB665E);
        meter(graphics, 53, "Hunger: " + menu.value(2) + "%", menu.value(2), 100, 0xFFD7AB55);
        meter(graphics, 76, "Thirst: " + menu.value(3) + "%", menu.value(3), 100, 0xFF67ACCB);

        // Reason codes 1 to 4 map to text; any other value draws an empty string, which
        // plainSubstrByWidth would otherwise cut at 192 pixels.
        String reason = switch (menu.value(8)) {
            case 1 -> "Waiting: danger nearby";
            case 2 -> "Staying to guard you";
            case 3 -> "Self-care trip; will return to sit";
            case 4 -> "No safe food/water nearby";
            default -> "";
        };
        graphics.drawString(font, font.plainSubstrByWidth(reason, 192), 14, 100, 0xFFB8C9AD, false);
        graphics.drawString(font, "Carried food", 14, 118, 0xFFEEEEEE, false);
        graphics.drawString(font, "View only; surplus comes to you", 14, 160, 0xFFB8C9AD, false);
    }

    /**
     * Stat 0 builds the health tooltip, stat 1 hunger, and any other value thirst; render passes
     * only 0, 1 or 2.
     */
    private List<Component> statTooltip(int stat) {
        List<Component> lines = new ArrayList<>();
        if (stat == 0) { // Health
            float health = menu.value(0) / 10.0f;
            float maximum = menu.value(1) / 10.0f;
            lines.add(Component.literal(String.format(Locale.ROOT, "Health: %.1f / %.1f (%.0f%%)", health, maximum,
                maximum > 0 ? 100 * health / maximum : 0.0f)));
            lines.add(Component.literal(String.format(Locale.ROOT, "%.1f / %.1f hearts; one heart = 2 health points.",
                health / 2, maximum / 2)));
            lines.add(Component.literal("Accepted meat or fish heals 4 health points."));
            lines.add(Component.literal("Rest recovery needs safety and at least 70% hunger."));
            // Value 7 is the retreat percentage; zero or below is reported as disabled.
            if (menu.value(7) > 0) lines.add(Component.literal(
                "Retreat at " + menu.value(7) + "% or less; resume defense above 50%."));
            else lines.add(Component.literal("Survival retreat is disabled in settings."));
        } else { // Hunger or thirst
            boolean hunger = stat == 1;
            int value = menu.value(hunger ? 2 : 3);
            int threshold = menu.value(hunger ? 5 : 6);
            lines.add(Component.literal((hunger ? "Hunger: " : "Thirst: ") + value + "% remaining"));
            lines.add(Component.literal(hunger
                ? "100% = well fed; 0% = empty."
                : "100% = hydrated; 0% = completely depleted."));
            lines.add(Component.literal((hunger ? "Hunts for food" : "Seeks fresh water")
                + " below " + threshold + "%, when enabled."));
            lines.add(Component.literal("Critical needs can permit short sitting trips; danger and guarding still take priority."));
            lines.add(Component.literal(hunger
                ? "Right-click with fresh meat or fish to feed."
                : "Drinking needs a reachable bank beside fresh water."));
        }
        return lines;
    }

    @Override public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The base render runs first so the tooltips drawn below appear on top of it.
        super.render(graphics, mouseX, mouseY, partialTick);
        if (menu.showingActivity) {
            // The hover area spans four 27-pixel rows, from y 49 to 157; localY 110 gives (110 -
            // 49) / 27 = 2, so row 2. Slot tooltips are skipped in this view.
            if (mouseX >= leftPos + 14 && mouseX < leftPos + 206 && mouseY >= topPos + 49 && mouseY < topPos + 157) {
                int index = page * 4 + (mouseY - topPos - 49) / 27;
                if (index < menu.history().size()) graphics.renderTooltip(font, menu.history().get(index), mouseX, mouseY);
            }
            return;
        }
        renderTooltip(graphics, mouseX, mouseY);
        int localX = mouseX - leftPos, localY = mouseY - topPos;
        if (localX < 14 || localX >= 206) return;
        // These zones match the meters drawn at y 30, 53 and 76, each 17 pixels tall, covering
        // both label and bar.
        int stat = localY >= 30 && localY < 47 ? 0
            : localY >= 53 && localY < 70 ? 1
            : localY >= 76 && localY < 93 ? 2 : -1;
        if (stat >= 0) graphics.renderComponentTooltip(font, statTooltip(stat), mouseX, mouseY);
    }
}

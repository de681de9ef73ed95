/*
 * Takes over tooltip drawing for the mod's configuration screens, rewrapping lines to a width
 * based on the screen and placing the box with its own positioning rule. A screen qualifies if it
 * was passed to register, where it is held only weakly, or if it exposes a configuration context
 * with mod id "wolfcompanion". render flattens each line into styled text, rewraps it, and draws
 * it with the drawing flag set. render returns false whenever it leaves the tooltip undrawn.
 */
package com.velmeno.wolfcompanion.client;

import com.velmeno.wolfcompanion.mixin.client.ConfigurationSectionAccess;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector2i;

public final class CompanionSettingsTooltips {
    /**
     * Weak keys let a registered screen be garbage collected once nothing else refers to it.
     */
    private static final Set<Screen> SCREENS = Collections.newSetFromMap(new WeakHashMap<>());
    /**
     * Set while a tooltip is being drawn, so a call that arrives during that time returns false
     * instead of wrapping again.
     */
    private static boolean drawing;

    /**
     * Returns its argument so registration can be done inline.
     */
    public static Screen register(Screen screen) {
        SCREENS.add(screen);
        return screen;
    }

    private static boolean active(Screen screen) {
        return SCREENS.contains(screen) || screen instanceof ConfigurationSectionAccess section &&
            section.wolfcompanion$context().modId().equals("wolfcompanion");
    }

    // Re-wraps tooltip lines to the screen width and draws them with a custom position
    public static boolean render(GuiGraphics graphics, Font font, List<? extends FormattedCharSequence> lines,
                                 int mouseX, int mouseY) {
        Screen screen = Minecraft.getInstance().screen;
        if (drawing || screen == null || !active(screen) || lines.isEmpty()) return false;

        // The width is the screen width minus 24, capped at 240 and never below 40: a 200-wide
        // screen gives 176, and a 50-wide screen gives 40.
        int maxWidth = Math.min(240, Math.max(40, screen.width - 24));
        List<FormattedCharSequence> wrapped = new ArrayList<>();
        for (FormattedCharSequence line : lines) {
            MutableComponent plain = Component.empty();
            // Rebuilds each code point as a styled literal so the line becomes a Component that
            // font.split can rewrap while keeping its styles.
            line.accept((index, style, codePoint) -> {
                plain.append(Component.literal(new String(Character.toChars(codePoint))).setStyle(style));
                return true;
            });
            // Blank lines are kept as a single empty line to preserve spacing.
            if (plain.getString().isEmpty()) wrapped.add(FormattedCharSequence.EMPTY);
            else wrapped.addAll(font.split(plain, maxWidth));
        }

        drawing = true;
        try {
            graphics.renderTooltip(font, wrapped, (sw, sh, x, y, w, h) -> position(sw, sh, x, y, w, h), mouseX, mouseY);
        } finally {
            drawing = false;
        }
        return true;
    }

    static Vector2i position(int screenWidth, int screenHeight, int mouseX, int mouseY, int width, int height) {
        // Places the box 14 pixels right of the cursor and keeps it 8 pixels from each side:
        // screen 400, width 200, mouse 300 gives min(314, 192) = 192.
        int x = Math.max(8, Math.min(mouseX + 14, screenWidth - width - 8));
        int y = mouseY + 26;
        // Places the box 26 pixels below the cursor, or flips it above if it would pass the bottom
        // margin; the final clamp puts the top at 8 when the box is taller than the screen.
        if (y + height > screenHeight - 8) y = mouseY - height - 26;
        return new Vector2i(x, Math.max(8, Math.min(y, screenHeight - height - 8)));
    }

    private CompanionSettingsTooltips() {}
}

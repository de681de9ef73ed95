// Stand-in for Minecraft 1.21.1: records the text and tooltips a screen draws.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;
import org.joml.Vector2ic;

public class GuiGraphics {
    public record Tooltip(List<String> lines, int x, int y) {}

    private final int width;
    private final int height;
    public final List<String> text = new ArrayList<>();
    public final List<Tooltip> tooltips = new ArrayList<>();

    public GuiGraphics(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * Draws and records nothing here; the game fills the rectangle with the colour.
     */
    public void fill(int x1, int y1, int x2, int y2, int color) {
    }

    /**
     * Records the string instead of drawing it, and ignores the colour and shadow arguments.
     */
    public int drawString(Font font, String s, int x, int y, int color, boolean shadow) {
        text.add(s);
        return x + font.width(s);
    }

    public int drawString(Font font, FormattedCharSequence s, int x, int y, int color, boolean shadow) {
        return drawString(font, Font.plain(s), x, y, color, shadow);
    }

    public void drawCenteredString(Font font, String s, int x, int y, int color) {
        drawString(font, s, x - font.width(s) / 2, y, color, true);
    }

    public void drawCenteredString(Font font, Component s, int x, int y, int color) {
        drawCenteredString(font, s.getString(), x, y, color);
    }

    public void renderTooltip(Font font, Component line, int x, int y) {
        renderComponentTooltip(font, List.of(line), x, y);
    }

    public void renderComponentTooltip(Font font, List<Component> lines, int x, int y) {
        record(font, lines.stream().map(Component::getString).toList(), ClientTooltipPositioner.DEFAULT, x, y);
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        record(font, lines.stream().map(Font::plain).toList(), ClientTooltipPositioner.DEFAULT, x, y);
    }

    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, ClientTooltipPositioner positioner, int x, int y) {
        record(font, lines.stream().map(Font::plain).toList(), positioner, x, y);
    }

    private void record(Font font, List<String> lines, ClientTooltipPositioner positioner, int x, int y) {
        if (lines.isEmpty()) return;
        int w = lines.stream().mapToInt(font::width).max().orElse(0);
        Vector2ic at = positioner.positionTooltip(width, height, x, y, w, lines.size() * 10);
        tooltips.add(new Tooltip(lines, at.x(), at.y()));
    }
}

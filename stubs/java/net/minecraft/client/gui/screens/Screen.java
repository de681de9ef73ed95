// Stand-in for Minecraft 1.21.1: a screen with widgets; render records what it draws.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<AbstractWidget> children = new ArrayList<>();

    protected Screen(Component title) {
        this.title = title;
    }

    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        clearWidgets();
        init();
    }

    protected void init() {
    }

    protected <T extends AbstractWidget> T addRenderableWidget(T widget) {
        children.add(widget);
        return widget;
    }

    protected void clearWidgets() {
        children.clear();
    }

    /**
     * Draws widgets and then hovered widgets' tooltips; unlike the game, no background is drawn
     * first.
     */
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : children) widget.render(graphics, font);
        for (AbstractWidget widget : children)
            if (widget.tooltip != null && widget.isMouseOver(mouseX, mouseY))
                drawTooltip(graphics, font.split(widget.tooltip, 170), mouseX, mouseY);
    }

    protected void drawTooltip(GuiGraphics graphics, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
        graphics.renderTooltip(font, lines, ClientTooltipPositioner.DEFAULT, mouseX, mouseY);
    }

    public void tick() {
    }

    public boolean press(String label) {
        for (AbstractWidget widget : List.copyOf(children))
            if (widget.active && widget.visible && widget.getMessage().getString().startsWith(label)) {
                widget.onPress();
                return true;
            }
        return false;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}

// Stand-in for Minecraft 1.21.1: places a tooltip box on the screen.
package net.minecraft.client.gui.screens.inventory.tooltip;

import org.joml.Vector2i;
import org.joml.Vector2ic;

@FunctionalInterface
public interface ClientTooltipPositioner {
    /**
     * Clamps at the screen edges; the game flips the tooltip to the cursor's left.
     */
    ClientTooltipPositioner DEFAULT = (screenWidth, screenHeight, x, y, width, height) ->
        new Vector2i(Math.max(4, Math.min(x + 12, screenWidth - width - 4)), Math.max(4, Math.min(y - 12, screenHeight - height - 4)));

    Vector2ic positionTooltip(int screenWidth, int screenHeight, int x, int y, int width, int height);
}

// Stand-in for Cloth Config: the built settings screen, one category tab shown at a time, entry tooltips drawn as Cloth draws them.
package me.shedaniel.clothconfig2.gui;

import java.util.List;
import me.shedaniel.clothconfig2.api.AbstractConfigListEntry;
import me.shedaniel.clothconfig2.api.ConfigCategory;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.util.FormattedCharSequence;

public class ClothConfigScreen extends Screen {
    private final Screen parent;
    public final boolean editable;
    public final List<ConfigCategory> categories;
    private final Runnable savingRunnable;
    public int selected;

    public ClothConfigScreen(Screen parent, Component title, boolean editable, List<ConfigCategory> categories, Runnable savingRunnable) {
        super(title);
        this.parent = parent;
        this.editable = editable;
        this.categories = categories;
        this.savingRunnable = savingRunnable;
    }

    @Override
    protected void init() {
        for (int i = 0; i < categories.size(); i++) {
            int index = i;
            addRenderableWidget(Button.builder(categories.get(i).getCategoryKey(), b -> {
                selected = index;
                init(minecraft, width, height);
            }).bounds(4 + i * 60, 24, 58, 20).build());
        }
        // Entries stack from y 50 in steps of 24 px without scrolling, unlike Cloth Config's
        // scrollable entry list.
        int y = 50;
        for (AbstractConfigListEntry<?> entry : categories.get(selected).entries) {
            entry.x = width / 2 - 150;
            entry.y = y;
            entry.active = editable;
            addRenderableWidget(entry);
            y += 24;
        }
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        graphics.drawCenteredString(font, title, width / 2, 8, 0xFFFFFF);
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    protected void drawTooltip(GuiGraphics graphics, List<FormattedCharSequence> lines, int mouseX, int mouseY) {
        graphics.renderTooltip(font, lines, mouseX, mouseY);
    }

    public boolean save() {
        for (ConfigCategory category : categories)
            for (AbstractConfigListEntry<?> entry : category.entries)
                if (entry.getError().isPresent()) return false;
        categories.forEach(category -> category.entries.forEach(AbstractConfigListEntry::save));
        savingRunnable.run();
        return true;
    }

    @Override
    public void onClose() {
        minecraft.setScreen(parent);
    }
}

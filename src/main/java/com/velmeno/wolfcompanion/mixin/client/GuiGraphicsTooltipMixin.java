package com.velmeno.wolfcompanion.mixin.client;

import com.velmeno.wolfcompanion.client.CompanionSettingsTooltips;

import java.util.List;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipPositioner;
import net.minecraft.util.FormattedCharSequence;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(GuiGraphics.class)
public abstract class GuiGraphicsTooltipMixin {
    /**
     * Hands the companion screens' tooltips to CompanionSettingsTooltips, which draws them through
     * this same overload; its recursion guard lets that nested call through. Cloth Config's entries
     * draw through the overload without a positioner, handed on below.
     */
    @Inject(method = "renderTooltip(Lnet/minecraft/client/gui/Font;Ljava/util/List;Lnet/minecraft/client/gui/screens/inventory/tooltip/ClientTooltipPositioner;II)V",
            at = @At("HEAD"), cancellable = true)
    private void wolfcompanion$renderTooltip(Font font, List<? extends FormattedCharSequence> lines,
                                             ClientTooltipPositioner positioner, int mouseX, int mouseY, CallbackInfo info) {
        if (CompanionSettingsTooltips.render((GuiGraphics) (Object) this, font, lines, mouseX, mouseY)) info.cancel();
    }

    @Inject(method = "renderTooltip(Lnet/minecraft/client/gui/Font;Ljava/util/List;II)V", at = @At("HEAD"), cancellable = true)
    private void wolfcompanion$renderPlainTooltip(Font font, List<? extends FormattedCharSequence> lines, int mouseX, int mouseY, CallbackInfo info) {
        if (CompanionSettingsTooltips.render((GuiGraphics) (Object) this, font, lines, mouseX, mouseY)) info.cancel();
    }
}

/*
 * Lets CompanionCollar decide, wolf by wolf, whether the vanilla collar layer draws anything at
 * all.
 */
package com.velmeno.wolfcompanion.mixin.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.velmeno.wolfcompanion.CompanionCollar;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.layers.WolfCollarLayer;
import net.minecraft.world.entity.animal.Wolf;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The injection runs at the head of the collar layer's render, before it emits any vertices.
 */
@Mixin(WolfCollarLayer.class)
public abstract class WolfCollarLayerMixin {
    /**
     * Skips drawing the collar when CompanionCollar hides it.
     */
    @Inject(method = "render(Lcom/mojang/blaze3d/vertex/PoseStack;Lnet/minecraft/client/renderer/MultiBufferSource;ILnet/minecraft/world/entity/animal/Wolf;FFFFFF)V",
            at = @At("HEAD"), cancellable = true)
    private void wolfcompanion$hideCollar(PoseStack poseStack, MultiBufferSource buffers, int light, Wolf wolf, float limbSwing,
                                          float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw,
                                          float headPitch, CallbackInfo info) {
        // Cancelling at HEAD returns before any collar is drawn for this wolf. When hide is false,
        // the layer renders as it would without the mixin.
        if (CompanionCollar.hide(wolf)) info.cancel();
    }
}

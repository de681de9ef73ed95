// Stand-in for Minecraft 1.21.1: the wolf collar render layer; records each collar it would draw.
package net.minecraft.client.renderer.entity.layers;

import com.mojang.blaze3d.vertex.PoseStack;
import java.util.ArrayList;
import java.util.List;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.entity.animal.Wolf;

public class WolfCollarLayer {
    public final List<String> drawn = new ArrayList<>();

    public void render(PoseStack poseStack, MultiBufferSource buffers, int light, Wolf wolf, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        if (wolf.isTame()) drawn.add("collar " + wolf.getCollarColor());
    }
}

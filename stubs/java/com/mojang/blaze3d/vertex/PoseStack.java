// Stand-in for Minecraft 1.21.1: the render transform stack (nothing is drawn).
package com.mojang.blaze3d.vertex;

public class PoseStack {
}

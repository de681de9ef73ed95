// Stand-in for Minecraft 1.21.1: render buffers (nothing is drawn).
package net.minecraft.client.renderer;

public interface MultiBufferSource {
}

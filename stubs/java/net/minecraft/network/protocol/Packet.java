// Stand-in for Minecraft 1.21.1: a packet sent to a client (recorded, never encoded).
package net.minecraft.network.protocol;

public interface Packet {
}

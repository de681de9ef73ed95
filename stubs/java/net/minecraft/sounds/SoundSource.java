// Stand-in for Minecraft 1.21.1: sound categories.
package net.minecraft.sounds;

public enum SoundSource {
    NEUTRAL, PLAYERS
}

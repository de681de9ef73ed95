// Stand-in for Minecraft 1.21.1: the outcome of an interaction.
package net.minecraft.world;

public enum InteractionResult { SUCCESS, CONSUME, PASS, FAIL }

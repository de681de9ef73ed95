// Stand-in for Minecraft 1.21.1: text formats.
package net.minecraft;

public enum ChatFormatting {
    BOLD
}

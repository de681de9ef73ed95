// Stand-in for Minecraft 1.21.1: an NBT number (byte, int, long, float or double by its id).
package net.minecraft.nbt;

public record NumericTag(int getId, Number value) implements Tag {
    public Tag copy() {
        return this;
    }
}

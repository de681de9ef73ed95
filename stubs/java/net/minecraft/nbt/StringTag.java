// Stand-in for Minecraft 1.21.1: an NBT string.
package net.minecraft.nbt;

public record StringTag(String value) implements Tag {
    public static StringTag valueOf(String value) {
        return new StringTag(value);
    }

    public int getId() {
        return TAG_STRING;
    }

    public Tag copy() {
        return this;
    }
}

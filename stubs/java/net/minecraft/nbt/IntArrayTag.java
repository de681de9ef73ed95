// Stand-in for Minecraft 1.21.1: an NBT int array (how UUIDs are stored).
package net.minecraft.nbt;

public record IntArrayTag(int[] value) implements Tag {
    public int getId() {
        return TAG_INT_ARRAY;
    }

    public Tag copy() {
        return new IntArrayTag(value.clone());
    }
}

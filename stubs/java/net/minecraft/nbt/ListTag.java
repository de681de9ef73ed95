// Stand-in for Minecraft 1.21.1: an NBT list.
package net.minecraft.nbt;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list = new ArrayList<>();

    public int getId() {
        return TAG_LIST;
    }

    public int getElementType() {
        return list.isEmpty() ? 0 : list.get(0).getId();
    }

    public ListTag copy() {
        ListTag copy = new ListTag();
        for (Tag tag : list) copy.list.add(tag.copy());
        return copy;
    }

    public Tag get(int index) {
        return list.get(index);
    }

    public int size() {
        return list.size();
    }

    /**
     * Any tag type is accepted by set and add; Minecraft's ListTag throws when it differs from the
     * element type.
     */
    public Tag set(int index, Tag tag) {
        return list.set(index, tag);
    }

    public void add(int index, Tag tag) {
        list.add(index, tag);
    }

    public Tag remove(int index) {
        return list.remove(index);
    }

    public CompoundTag getCompound(int index) {
        return index >= 0 && index < size() && list.get(index) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public String getString(int index) {
        return index >= 0 && index < size() && list.get(index) instanceof StringTag tag ? tag.value() : "";
    }
}

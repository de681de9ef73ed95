// Stand-in for Minecraft 1.21.1: the key of one typed item component.
package net.minecraft.core.component;

public final class DataComponentType<T> {
    private final String name;

    public DataComponentType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }
}

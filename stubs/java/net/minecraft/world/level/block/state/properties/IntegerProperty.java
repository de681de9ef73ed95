// Stand-in for Minecraft 1.21.1: an integer block state property.
package net.minecraft.world.level.block.state.properties;

public class IntegerProperty {
    public final String name;
    public final int min, max;

    private IntegerProperty(String name, int min, int max) {
        this.name = name;
        this.min = min;
        this.max = max;
    }

    /**
     * Unlike the game, min and max go unchecked.
     */
    public static IntegerProperty create(String name, int min, int max) {
        return new IntegerProperty(name, min, max);
    }
}

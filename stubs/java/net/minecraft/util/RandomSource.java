// Stand-in for Minecraft 1.21.1: random numbers over java.util.Random, from a fixed seed so runs repeat.
package net.minecraft.util;

import java.util.Random;

public class RandomSource extends Random {
    public static RandomSource create() {
        return new RandomSource();
    }

    private RandomSource() {
        super(20241);
    }
}

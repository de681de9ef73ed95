// Stand-in for Minecraft 1.21.1: packed colour channels.
package net.minecraft.util;

public final class FastColor {
    public static final class ABGR32 {
        public static int alpha(int c) {
            return c >>> 24;
        }

        public static int blue(int c) {
            return c >> 16 & 0xFF;
        }

        public static int green(int c) {
            return c >> 8 & 0xFF;
        }

        public static int red(int c) {
            return c & 0xFF;
        }

        public static int color(int alpha, int blue, int green, int red) {
            return alpha << 24 | blue << 16 | green << 8 | red;
        }
    }
}

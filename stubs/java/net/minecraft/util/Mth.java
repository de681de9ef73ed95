// Stand-in for Minecraft 1.21.1: maths helpers.
package net.minecraft.util;

public final class Mth {
    public static int floor(double value) {
        return (int) Math.floor(value);
    }

    public static float wrapDegrees(float degrees) {
        float wrapped = degrees % 360;
        return wrapped >= 180 ? wrapped - 360 : wrapped < -180 ? wrapped + 360 : wrapped;
    }

    public static float approachDegrees(float current, float target, float maxDelta) {
        float delta = wrapDegrees(target - current);
        // A negative maxDelta makes Math.clamp throw here; Minecraft uses its absolute value
        // instead.
        return current + Math.clamp(delta, -maxDelta, maxDelta);
    }
}

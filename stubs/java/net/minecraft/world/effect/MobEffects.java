// Stand-in for Minecraft 1.21.1: the status effects the mod checks.
package net.minecraft.world.effect;

public final class MobEffects {
    public static final MobEffect MOVEMENT_SLOWDOWN = new MobEffect("minecraft:slowness");
    public static final MobEffect WEAKNESS = new MobEffect("minecraft:weakness");
}

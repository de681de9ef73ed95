// Stand-in for Minecraft 1.21.1: an effect with a remaining duration in ticks.
package net.minecraft.world.effect;

public class MobEffectInstance {
    private final MobEffect effect;
    private int duration;

    public MobEffectInstance(MobEffect effect, int duration) { this.effect = effect; this.duration = duration; }

    public MobEffect getEffect() { return effect; }
    public int tickDown() { return --duration; }
}

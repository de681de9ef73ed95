// Stand-in for Minecraft 1.21.1: a particle type without options; toString is its name.
package net.minecraft.core.particles;

public record SimpleParticleType(String name) implements ParticleOptions {
    public String toString() {
        return name;
    }
}

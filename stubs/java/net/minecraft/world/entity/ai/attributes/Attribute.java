// Stand-in for Minecraft 1.21.1: an entity attribute with a default value.
package net.minecraft.world.entity.ai.attributes;

public record Attribute(String id, double defaultValue) {
}

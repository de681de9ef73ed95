// Stand-in for Minecraft 1.21.1: the vanilla blocks the mod names, registered at class init.
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;

public class Blocks {
    public static final Block AIR = register("air", new Block(0));
    public static final Block STONE = register("stone", new Block(Block.SOLID));
    public static final Block MAGMA_BLOCK = register("magma_block", new Block(Block.SOLID));
    public static final Block CAMPFIRE = register("campfire", new Block(Block.COLLIDES));
    public static final Block CACTUS = register("cactus", new Block(Block.COLLIDES));
    /**
     * Leaves tag is set in code here; the game loads block tags from data packs.
     */
    public static final Block OAK_LEAVES = register("oak_leaves", new Block(Block.COLLIDES | Block.STURDY).tag(BlockTags.LEAVES));

    public static Block register(String id, Block block) {
        return BuiltInRegistries.BLOCK.register(ResourceLocation.parse(id), block);
    }
}

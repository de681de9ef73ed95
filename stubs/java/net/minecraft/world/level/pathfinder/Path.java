// Stand-in for Minecraft 1.21.1: a found path, the cells to walk and whether its last one is the target.
package net.minecraft.world.level.pathfinder;

import java.util.List;
import net.minecraft.core.BlockPos;

public record Path(List<BlockPos> nodes, boolean canReach) {
}

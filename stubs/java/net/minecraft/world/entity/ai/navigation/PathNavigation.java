// Stand-in for Minecraft 1.21.1: a search over walkable cells within follow range; moving follows the cells found.
package net.minecraft.world.entity.ai.navigation;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.PriorityQueue;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private static final int[][] SIDES = {{1, 0}, {-1, 0}, {0, 1}, {0, -1}, {1, 1}, {1, -1}, {-1, 1}, {-1, -1}};
    private final Mob mob;
    private final ArrayDeque<BlockPos> route = new ArrayDeque<>();
    private double speed;

    private record Node(BlockPos pos, Node parent, double walked, double estimate) {}

    public PathNavigation(Mob mob) { this.mob = mob; }

    public Path createPath(Entity entity, int accuracy) { return createPath(entity.blockPosition(), accuracy); }

    /**
     * Ignores accuracy, so a path counts as reached only on the exact target cell; Minecraft
     * accepts cells within accuracy blocks.
     */
    public Path createPath(BlockPos target, int accuracy) {
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        BlockPos start = mob.blockPosition();
        PriorityQueue<Node> open = new PriorityQueue<>(Comparator.comparingDouble(Node::estimate));
        Set<BlockPos> seen = new HashSet<>(Set.of(start));
        Node best = new Node(start, null, 0, Math.sqrt(start.distSqr(target)));
        open.add(best);
        while (!open.isEmpty() && seen.size() < range * 16) {
            Node node = open.poll();
            if (node.pos.equals(target)) return path(node, true);
            if (node.pos.distSqr(target) < best.pos.distSqr(target)) best = node;
            for (int[] side : SIDES) {
                BlockPos next = step(node.pos, side[0], side[1]);
                if (next == null || next.distSqr(start) >= range * range || !seen.add(next)) continue;
                double walked = node.walked + Math.sqrt(next.distSqr(node.pos));
                open.add(new Node(next, node, walked, walked + Math.sqrt(next.distSqr(target))));
            }
        }
        return path(best, false);
    }

    private static Path path(Node end, boolean reached) {
        List<BlockPos> nodes = new ArrayList<>();
        for (Node n = end; n.parent != null; n = n.parent) nodes.add(0, n.pos);
        return new Path(nodes, reached);
    }

    // A step to a side or, past two open sides, a corner: level, up one block, or down as far as three.
    private BlockPos step(BlockPos from, int dx, int dz) {
        if (dx != 0 && dz != 0 && !(room(from.offset(dx, 0, 0)) && room(from.offset(0, 0, dz)))) return null;
        BlockPos side = from.offset(dx, 0, dz);
        if (!room(side)) return room(from.above()) && room(side.above()) && floor(side.above()) ? side.above() : null;
        for (int drop = 0; drop <= 3; drop++) {
            BlockPos cell = side.offset(0, -drop, 0);
            if (!room(cell)) return null;
            if (floor(cell)) return cell;
        }
        return null;
    }

    private boolean room(BlockPos cell) {
        return mob.level().noCollision(mob.getType().getDimensions().makeBoundingBox(Vec3.atBottomCenterOf(cell)));
    }

    private boolean floor(BlockPos cell) {
        Level level = mob.level();
        return level.getBlockState(cell.below()).isSolidRender(level, cell.below());
    }

    public boolean moveTo(Path path, double speed) {
        route.clear();
        if (path == null) return false;
        route.addAll(path.nodes());
        this.speed = speed;
        return true;
    }

    /**
     * Uses accuracy 0; Minecraft's moveTo for an entity or coordinates asks for accuracy 1.
     */
    public boolean moveTo(Entity entity, double speed) { return moveTo(createPath(entity, 0), speed); }
    public boolean moveTo(double x, double y, double z, double speed) { return moveTo(createPath(BlockPos.containing(x, y, z), 0), speed); }

    public boolean isDone() { return route.isEmpty(); }
    public void stop() { route.clear(); }

    /**
     * Moves the mob straight toward each cell with setPos, 0.25 times speed blocks per tick,
     * through walls and without gravity; Minecraft hands each node to the mob's move control.
     */
    public void tick() {
        if (route.isEmpty()) return;
        Vec3 next = Vec3.atBottomCenterOf(route.peek()), at = mob.position();
        double step = 0.25 * speed, distance = at.distanceTo(next);
        Vec3 to = distance <= step ? next : at.add(next.subtract(at).scale(step / distance));
        mob.setPos(to.x, to.y, to.z);
        if (distance <= step) route.poll();
    }
}

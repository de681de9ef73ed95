// Stand-in for Minecraft 1.21.1: paths reach solid, roomy spots within follow range; moving goes straight.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.pathfinder.Path;
import net.minecraft.world.phys.Vec3;

public class PathNavigation {
    private final Mob mob;
    private Vec3 target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public Path createPath(Entity entity, int accuracy) { return createPath(entity.blockPosition(), accuracy); }

    public Path createPath(BlockPos pos, int accuracy) {
        Level level = mob.level();
        double range = mob.getAttributeValue(Attributes.FOLLOW_RANGE);
        if (mob.distanceToSqr(Vec3.atBottomCenterOf(pos)) > range * range) return null;
        return new Path(pos, level.getBlockState(pos.below()).isSolidRender(level, pos.below())
                && level.noCollision(mob.getType().getDimensions().makeBoundingBox(Vec3.atBottomCenterOf(pos))));
    }

    public boolean moveTo(Path path, double speed) { return path != null && go(Vec3.atBottomCenterOf(path.getTarget()), speed); }
    public boolean moveTo(Entity entity, double speed) { return go(entity.position(), speed); }
    public boolean moveTo(double x, double y, double z, double speed) { return go(new Vec3(x, y, z), speed); }

    private boolean go(Vec3 to, double speed) {
        if (createPath(BlockPos.containing(to), 0) == null) return false;
        target = to;
        this.speed = speed;
        return true;
    }

    public boolean isDone() { return target == null; }
    public void stop() { target = null; }

    public void tick() {
        if (target == null) return;
        double step = 0.25 * speed, distance = mob.position().distanceTo(target);
        Vec3 next = distance <= step ? target : mob.position().add(target.subtract(mob.position()).scale(step / distance));
        mob.setPos(next.x, next.y, next.z);
        if (distance <= step) target = null;
    }
}

/*
 * Decides whether a wolf can smell a living target. It scales a configured radius by wind (TFC
 * wind at the wolf's position) and sky cover, then traces the line between the two eyes for solid
 * blocks. The two-argument detects gathers wind and cover and passes them to the four-argument
 * form, which does the range and line checks.
 */
package com.velmeno.wolfcompanion;

import net.dries007.tfc.util.climate.Climate;
import net.minecraft.core.BlockPos;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec2;
import net.minecraft.world.phys.Vec3;

final class CompanionScent {
    // Wind carrying scent toward the wolf extends the range, wind against it shortens it by half as much;
    // calm air and cover both reduce it.
    static double range(Vec2 wind, Vec3 sourceToWolf, double base, boolean covered) {
        // Wind speed past 1 adds nothing more; alignment is the cosine between the source-to-wolf
        // direction and the wind, with the wind's y taken as world z.
        double speed = Math.min(1, wind.length());
        double alignment = 0;
        double horizontal = sourceToWolf.horizontalDistance();
        if (horizontal > 0 && wind.length() > 0.001) {
            alignment = (sourceToWolf.x * wind.x + sourceToWolf.z * wind.y) / (horizontal * wind.length());
        }
        // With wind length 0.5, wind straight toward the wolf gives a factor of 1.5 and straight
        // away gives 0.75; below length 0.05 the factor is a flat 0.65 whatever the direction.
        double factor = wind.length() < 0.05 ? 0.65
                : 1 + speed * (alignment >= 0 ? alignment : alignment * 0.5);
        return base * factor * (covered ? 0.5 : 1);
    }

    static boolean detects(Wolf wolf, LivingEntity target) {
        // Targets more than 6 blocks above or below the wolf are never smelled.
        if (!CompanionConfig.SCENT.get() || !target.isAlive() || Math.abs(wolf.getY() - target.getY()) > 6) {
            return false;
        }
        Level level = wolf.level();
        if (!level.hasChunkAt(target.blockPosition())) {
            return false;
        }
        Vec2 wind = Climate.get(level).getWind(level, wolf.blockPosition());
        boolean covered = !level.canSeeSky(wolf.blockPosition()) || !level.canSeeSky(target.blockPosition());
        return detects(wolf, target, wind, covered);
    }

    static boolean detects(Wolf wolf, LivingEntity target, Vec2 wind, boolean covered) {
        Level level = wolf.level();
        double range = range(wind, wolf.position().subtract(target.position()),
                CompanionConfig.SCENT_RADIUS.get(), covered);
        if (wolf.distanceToSqr(target) > range * range) {
            return false;
        }
        Vec3 from = wolf.getEyePosition();
        Vec3 to = target.getEyePosition();
        // Scent passes through leaves and open space but is blocked by solid blocks in between.
        int steps = (int) Math.ceil(from.distanceTo(to) * 2);
        // Samples every half block, skipping both ends: at 5 blocks apart that is 10 steps and 9
        // samples, and an unloaded sample also blocks the scent.
        for (int i = 1; i < steps; i++) {
            BlockPos sample = BlockPos.containing(from.lerp(to, (double) i / steps));
            if (!level.hasChunkAt(sample)) {
                return false;
            }
            BlockState sampleState = level.getBlockState(sample);
            if (!sampleState.is(BlockTags.LEAVES) && !sampleState.getCollisionShape(level, sample).isEmpty()) {
                return false;
            }
        }
        return true;
    }

    private CompanionScent() {
    }
}

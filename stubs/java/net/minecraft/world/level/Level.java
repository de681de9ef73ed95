// Stand-in for Minecraft 1.21.1: a flat world with blocks in a map and a list of entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.border.WorldBorder;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = key("overworld"), NETHER = key("the_nether");
    private final ResourceKey<Level> dimension;
    private final GameRules rules;
    private final WorldBorder border = new WorldBorder();
    private final Map<Long, BlockState> blocks = new HashMap<>();
    private final Map<Long, BlockEntity> blockEntities = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    protected long gameTime;
    public final List<String> sounds = new ArrayList<>();

    private static ResourceKey<Level> key(String id) {
        return ResourceKey.create(ResourceKey.createRegistryKey(ResourceLocation.parse("dimension")), ResourceLocation.parse(id));
    }

    protected Level(ResourceKey<Level> dimension, GameRules rules) {
        this.dimension = dimension;
        this.rules = rules;
    }

    public ResourceKey<Level> dimension() {
        return dimension;
    }

    /**
     * Always false here, so every level acts as a server level.
     */
    public boolean isClientSide() {
        return false;
    }

    public long getGameTime() {
        return gameTime;
    }

    public void setGameTime(long time) {
        gameTime = time;
    }

    public GameRules getGameRules() {
        return rules;
    }

    public WorldBorder getWorldBorder() {
        return border;
    }

    /**
     * Every position counts as loaded here, so getAllEntities never filters anything out.
     */
    public boolean hasChunkAt(BlockPos pos) {
        return true;
    }

    /**
     * Fixed overworld limits for every dimension; the game reads them from the dimension type.
     */
    public boolean isOutsideBuildHeight(BlockPos pos) {
        return pos.getY() < -64 || pos.getY() >= 320;
    }

    public BlockState getBlockState(BlockPos pos) {
        BlockState s = blocks.get(pos.asLong());
        // Unset positions give stone below y 64 and air from there up.
        return s != null ? s : (pos.getY() < 64 ? Blocks.STONE : Blocks.AIR).defaultBlockState();
    }

    public FluidState getFluidState(BlockPos pos) {
        return getBlockState(pos).getFluidState();
    }

    /**
     * Flags are ignored here; no neighbour updates or client syncs happen.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (isOutsideBuildHeight(pos) || old.equals(state)) return false;
        long key = pos.asLong();
        blocks.put(key, state);
        if (old.getBlock() != state.getBlock()) {
            blockEntities.remove(key);
            BlockEntity be = state.getBlock().newBlockEntity(pos.immutable(), state);
            if (be != null) blockEntities.put(key, be);
        }
        return true;
    }

    public boolean destroyBlock(BlockPos pos, boolean drop, Entity breaker) {
        // No items drop here whatever drop says, and breaker is ignored.
        return !getBlockState(pos).isAir() && setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL);
    }

    public BlockEntity getBlockEntity(BlockPos pos) {
        return blockEntities.get(pos.asLong());
    }

    public boolean canSeeSky(BlockPos pos) {
        for (int y = pos.getY() + 1; y < 320; y++)
            if (getBlockState(new BlockPos(pos.getX(), y, pos.getZ())).collides()) return false;
        return true;
    }

    public boolean noCollision(AABB box) {
        for (int x = (int) Math.floor(box.minX); x < box.maxX; x++)
            for (int y = (int) Math.floor(box.minY); y < box.maxY; y++)
                for (int z = (int) Math.floor(box.minZ); z < box.maxZ; z++)
                    if (getBlockState(new BlockPos(x, y, z)).collides()) return false;
        return true;
    }

    public boolean noCollision(Entity entity, AABB box) {
        return noCollision(box);
    }

    /**
     * Ignores the block and fluid modes and the entity; it steps through cells along from-to and
     * stops at the first colliding one.
     */
    public BlockHitResult clip(ClipContext c) {
        Vec3 from = c.from, d = c.to.subtract(from);
        int x = (int) Math.floor(from.x), y = (int) Math.floor(from.y), z = (int) Math.floor(from.z);
        int sx = d.x > 0 ? 1 : -1, sy = d.y > 0 ? 1 : -1, sz = d.z > 0 ? 1 : -1;
        double tx = next(from.x, d.x, x), ty = next(from.y, d.y, y), tz = next(from.z, d.z, z);
        double t = 0;
        Direction face = Direction.UP;
        while (t < 1) {
            BlockPos pos = new BlockPos(x, y, z);
            if (getBlockState(pos).collides()) return new BlockHitResult(from.add(d.scale(t)), face, pos, false);
            if (tx <= ty && tx <= tz) {
                t = tx; x += sx; tx += Math.abs(1 / d.x); face = sx > 0 ? Direction.WEST : Direction.EAST;
            } else if (ty <= tz) {
                t = ty; y += sy; ty += Math.abs(1 / d.y); face = sy > 0 ? Direction.DOWN : Direction.UP;
            } else {
                t = tz; z += sz; tz += Math.abs(1 / d.z); face = sz > 0 ? Direction.NORTH : Direction.SOUTH;
            }
        }
        return BlockHitResult.miss(c.to, face, BlockPos.containing(c.to));
    }

    private static double next(double p, double d, int cell) {
        return d == 0 ? Double.MAX_VALUE : ((d > 0 ? cell + 1 : cell) - p) / d;
    }

    public boolean addFreshEntity(Entity e) {
        if (NeoForge.EVENT_BUS.post(new EntityJoinLevelEvent(e, this)).isCanceled()) return false;
        entities.add(e);
        return true;
    }

    public void removeEntity(Entity e) {
        entities.remove(e);
    }

    /** Entities in unloaded chunks are out of reach, as the host keeps them on disk. */
    public List<Entity> getAllEntities() {
        List<Entity> out = new ArrayList<>();
        for (Entity e : entities) if (hasChunkAt(e.blockPosition())) out.add(e);
        return out;
    }

    public Entity getEntity(UUID id) {
        for (Entity e : getAllEntities()) if (e.getUUID().equals(id)) return e;
        return null;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box, Predicate<? super T> filter) {
        List<T> out = new ArrayList<>();
        for (Entity e : getAllEntities())
            if (type.isInstance(e) && e.getBoundingBox().intersects(box) && filter.test(type.cast(e))) out.add(type.cast(e));
        return out;
    }

    public <T extends Entity> List<T> getEntitiesOfClass(Class<T> type, AABB box) {
        return getEntitiesOfClass(type, box, e -> true);
    }

    public void playSound(Player player, BlockPos pos, SoundEvent sound, SoundSource source, float volume, float pitch) {
        // Records the sound id for checks instead of playing it; player, position, volume and
        // pitch are ignored.
        sounds.add(sound.getLocation().toString());
    }
}

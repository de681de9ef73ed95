// Stand-in for Minecraft 1.21.1: entities with position, box, persistent data and saving.
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.portal.DimensionTransition;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class Entity {
    public enum RemovalReason { KILLED, DISCARDED, CHANGED_DIMENSION }

    private final EntityType<?> type;
    private Level level;
    private UUID uuid = UUID.randomUUID();
    private Vec3 position = Vec3.ZERO;
    private float yRot, xRot;
    private boolean onGround;
    private RemovalReason removed;
    private Component customName;
    private CompoundTag persistentData = new CompoundTag();
    protected final RandomSource random = RandomSource.create();
    public int tickCount;

    public Entity(EntityType<?> type, Level level) { this.type = type; this.level = level; }

    public EntityType<?> getType() { return type; }
    public Level level() { return level; }
    public void setLevel(Level level) { this.level = level; }
    public RegistryAccess registryAccess() { return RegistryAccess.INSTANCE; }
    public RandomSource getRandom() { return random; }
    public UUID getUUID() { return uuid; }
    public void setUUID(UUID uuid) { this.uuid = uuid; }
    public CompoundTag getPersistentData() { return persistentData; }

    public void tick() {
        tickCount++;
        BlockPos below = BlockPos.containing(position.add(0, -0.01, 0));
        // Sets onGround each tick from whether the block just below is solid; the game sets it
        // from collisions while moving.
        onGround = level.getBlockState(below).isSolidRender(level, below);
    }

    public Vec3 position() { return position; }
    public double getX() { return position.x; }
    public double getY() { return position.y; }
    public double getZ() { return position.z; }
    public BlockPos blockPosition() { return BlockPos.containing(position); }
    public void setPos(double x, double y, double z) { position = new Vec3(x, y, z); }
    public void moveTo(double x, double y, double z) { setPos(x, y, z); }
    public void teleportTo(double x, double y, double z) { setPos(x, y, z); }
    public float getYRot() { return yRot; }
    public void setYRot(float yRot) { this.yRot = yRot; }
    public void setXRot(float xRot) { this.xRot = xRot; }
    /**
     * Ignores the motion, where the game stores it as the entity's velocity.
     */
    public void setDeltaMovement(Vec3 motion) {}
    public boolean onGround() { return onGround; }
    public void setOnGround(boolean onGround) { this.onGround = onGround; }

    public AABB getBoundingBox() { return type.getDimensions().makeBoundingBox(position); }
    public float getBbWidth() { return type.getDimensions().width(); }
    public float getBbHeight() { return type.getDimensions().height(); }
    public float getEyeHeight() { return getBbHeight() * 0.85F; }
    public double getEyeY() { return getY() + getEyeHeight(); }
    public Vec3 getEyePosition() { return new Vec3(getX(), getEyeY(), getZ()); }

    public Vec3 getLookAngle() {
        double pitch = Math.toRadians(xRot), yaw = Math.toRadians(yRot);
        return new Vec3(-Math.sin(yaw) * Math.cos(pitch), -Math.sin(pitch), Math.cos(yaw) * Math.cos(pitch));
    }

    public double distanceToSqr(double x, double y, double z) { return position.distanceToSqr(new Vec3(x, y, z)); }
    public double distanceToSqr(Vec3 pos) { return position.distanceToSqr(pos); }
    public double distanceToSqr(Entity other) { return distanceToSqr(other.position()); }

    /**
     * Counts any fluid in the entity's block, lava included, where the game checks only water
     * contact or a bubble column.
     */
    public boolean isInWaterOrBubble() { return !level.getFluidState(blockPosition()).isEmpty(); }
    /**
     * Always false here, where the game reports burning entities.
     */
    public boolean isOnFire() { return false; }
    public void clearFire() {}
    public boolean isAlliedTo(Entity other) { return false; }
    public boolean hurt(DamageSource source, float amount) { return false; }

    public boolean hasCustomName() { return customName != null; }
    public Component getCustomName() { return customName; }
    public void setCustomName(Component name) { customName = name; }
    public Component getName() { return hasCustomName() ? customName : Component.translatable(type.getDescriptionId()); }
    public Component getDisplayName() { return getName(); }

    public void playSound(SoundEvent sound, float volume, float pitch) {
        level.playSound(null, blockPosition(), sound, SoundSource.NEUTRAL, volume, pitch);
    }

    public boolean isAlive() { return removed == null; }
    public boolean isRemoved() { return removed != null; }
    public void discard() { remove(RemovalReason.DISCARDED); }
    public void remove(RemovalReason reason) { removed = reason; level.removeEntity(this); }

    // As the host does for a non-player: a new entity of the same type, restored from this one's save.
    public Entity changeDimension(DimensionTransition transition) {
        Entity moved = type.create(transition.newLevel());
        moved.load(saveWithoutId(new CompoundTag()));
        moved.setPos(transition.pos().x, transition.pos().y, transition.pos().z);
        moved.yRot = transition.yRot();
        transition.newLevel().addFreshEntity(moved);
        remove(RemovalReason.CHANGED_DIMENSION);
        return moved;
    }

    /**
     * Writes X, Y, Z, Yaw and Pitch as separate keys and the custom name as plain text, unlike the
     * game's Pos and Rotation lists and serialized name component.
     */
    public CompoundTag saveWithoutId(CompoundTag tag) {
        tag.putUUID("UUID", uuid);
        tag.putDouble("X", getX());
        tag.putDouble("Y", getY());
        tag.putDouble("Z", getZ());
        tag.putFloat("Yaw", yRot);
        tag.putFloat("Pitch", xRot);
        if (customName != null) tag.putString("CustomName", customName.getString());
        tag.put("NeoForgeData", persistentData.copy());
        addAdditionalSaveData(tag);
        return tag;
    }

    public void load(CompoundTag tag) {
        if (tag.hasUUID("UUID")) uuid = tag.getUUID("UUID");
        setPos(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        yRot = tag.getFloat("Yaw");
        xRot = tag.getFloat("Pitch");
        customName = tag.contains("CustomName") ? Component.literal(tag.getString("CustomName")) : null;
        persistentData = tag.getCompound("NeoForgeData").copy();
        readAdditionalSaveData(tag);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {}
    protected void readAdditionalSaveData(CompoundTag tag) {}
}

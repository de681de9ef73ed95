// Stand-in for Minecraft 1.21.1: mobs with goals, navigation, look control and a target.
package net.minecraft.world.entity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.control.LookControl;
import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.entity.ai.navigation.PathNavigation;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    public final GoalSelector targetSelector = new GoalSelector();
    private final PathNavigation navigation = new PathNavigation(this);
    private final LookControl lookControl = new LookControl();
    private LivingEntity target;
    private boolean persistenceRequired;
    private Entity leashHolder;
    public int ambientSoundTime;

    public Mob(EntityType<? extends Mob> type, Level level) { super(type, level); }

    public PathNavigation getNavigation() { return navigation; }
    public LookControl getLookControl() { return lookControl; }
    public LivingEntity getTarget() { return target; }
    public void setTarget(LivingEntity target) { this.target = target; }
    public void setPersistenceRequired() { persistenceRequired = true; }
    /**
     * The broadcast flag is ignored and the holder is not saved; Minecraft syncs the leash to
     * clients when asked and saves it with the mob.
     */
    public void setLeashedTo(Entity holder, boolean broadcast) { leashHolder = holder; }
    public boolean isLeashed() { return leashHolder != null; }
    public int getAmbientSoundInterval() { return 80; }
    protected SoundEvent getAmbientSound() { return null; }

    /**
     * Only applies the attack damage attribute; Minecraft's version also adds knockback and
     * enchantment effects.
     */
    public boolean doHurtTarget(Entity target) {
        return target.hurt(new DamageSource("mob", this), (float) getAttributeValue(Attributes.ATTACK_DAMAGE));
    }

    public void tick() {
        super.tick();
        if (!isAlive()) return;
        if (random.nextInt(1000) < ambientSoundTime++) {
            ambientSoundTime = -getAmbientSoundInterval();
            if (getAmbientSound() != null) playSound(getAmbientSound(), 1.0F, 1.0F);
        }
        goalSelector.tick();
        targetSelector.tick();
        navigation.tick();
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putBoolean("PersistenceRequired", persistenceRequired);
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        persistenceRequired = tag.getBoolean("PersistenceRequired");
    }
}

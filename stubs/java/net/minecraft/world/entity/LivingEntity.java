// Stand-in for Minecraft 1.21.1: living entities with health, attributes, effects, damage, death and a last attacker.
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.entity.living.LivingDeathEvent;
import net.neoforged.neoforge.event.entity.living.LivingDropsEvent;

public class LivingEntity extends Entity {
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private final Map<MobEffect, MobEffectInstance> effects = new HashMap<>();
    private float health;
    private boolean dead;
    private LivingEntity lastHurtByMob;
    private int lastHurtByMobTimestamp;
    public int hurtTime, deathTime;
    public float yBodyRot;

    public LivingEntity(EntityType<?> type, Level level) { super(type, level); health = getMaxHealth(); }

    protected void setBase(Attribute attribute, double value) { getAttribute(attribute).setBaseValue(value); health = getMaxHealth(); }
    public AttributeInstance getAttribute(Attribute attribute) { return attributes.computeIfAbsent(attribute, AttributeInstance::new); }
    public double getAttributeValue(Attribute attribute) { return getAttribute(attribute).getValue(); }
    public float getMaxHealth() { return (float) getAttributeValue(Attributes.MAX_HEALTH); }
    public float getHealth() { return health; }
    public void setHealth(float health) { this.health = Math.max(0, Math.min(health, getMaxHealth())); }
    public void heal(float amount) { if (health > 0) setHealth(health + amount); }
    public boolean isAlive() { return super.isAlive() && health > 0; }
    public boolean isBaby() { return false; }

    public boolean hasEffect(MobEffect effect) { return effects.containsKey(effect); }
    /**
     * Replaces any instance of the same effect outright, where the game merges the new instance
     * with the one already active.
     */
    public boolean addEffect(MobEffectInstance instance) { effects.put(instance.getEffect(), instance); return true; }
    public void removeAllEffects() { effects.clear(); }
    /**
     * Ignores the stack, where the game equips it in the slot.
     */
    public void setItemSlot(EquipmentSlot slot, ItemStack stack) {}

    public LivingEntity getLastHurtByMob() { return lastHurtByMob; }
    public int getLastHurtByMobTimestamp() { return lastHurtByMobTimestamp; }
    public void setLastHurtByMob(LivingEntity attacker) { lastHurtByMob = attacker; lastHurtByMobTimestamp = tickCount; }

    public boolean hasLineOfSight(Entity other) {
        return other.level() == level() && level().clip(new ClipContext(getEyePosition(), other.getEyePosition(),
                ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, this)).getType() == HitResult.Type.MISS;
    }

    public void tick() {
        super.tick();
        if (hurtTime > 0) hurtTime--;
        if (lastHurtByMob != null && (!lastHurtByMob.isAlive() || tickCount - lastHurtByMobTimestamp > 100)) lastHurtByMob = null;
        effects.values().removeIf(effect -> effect.tickDown() <= 0);
    }

    /**
     * Unlike the game, every call applies the full amount, with no armour reduction and no short
     * invulnerability after a hit.
     */
    public boolean hurt(DamageSource source, float amount) {
        if (!isAlive()) return false;
        hurtTime = 10;
        if (source.getEntity() instanceof LivingEntity attacker) setLastHurtByMob(attacker);
        setHealth(health - amount);
        if (health <= 0) die(source);
        return true;
    }

    public void die(DamageSource source) {
        if (isRemoved() || dead || NeoForge.EVENT_BUS.post(new LivingDeathEvent(this, source)).isCanceled()) return;
        dead = true;
        List<ItemEntity> drops = new ArrayList<>();
        String loot = getType().loot();
        ItemStack stack = loot == null ? ItemStack.EMPTY : new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(loot)));
        if (!stack.isEmpty()) {
            ItemEntity drop = new ItemEntity(level(), getX(), getY(), getZ(), stack);
            drop.setPickUpDelay(10);
            drops.add(drop);
        }
        if (!NeoForge.EVENT_BUS.post(new LivingDropsEvent(this, source, drops, true)).isCanceled())
            drops.forEach(level()::addFreshEntity);
        // Non-players are removed at once; the game keeps a dead entity for a death animation of
        // 20 ticks before removing it.
        if (!(this instanceof Player)) remove(RemovalReason.KILLED);
    }

    protected void addAdditionalSaveData(CompoundTag tag) {
        CompoundTag values = new CompoundTag();
        attributes.forEach((attribute, instance) -> values.putDouble(attribute.id(), instance.getBaseValue()));
        tag.put("Attributes", values);
        tag.putFloat("Health", health);
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
        CompoundTag values = tag.getCompound("Attributes");
        for (Attribute attribute : Attributes.ALL)
            if (values.contains(attribute.id())) getAttribute(attribute).setBaseValue(values.getDouble(attribute.id()));
        if (tag.contains("Health")) setHealth(tag.getFloat("Health"));
    }
}

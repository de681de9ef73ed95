// Stand-in for Minecraft 1.21.1: wolves with a variant and a collar colour (Mixin's invoker applied).
package net.minecraft.world.entity.animal;

import com.velmeno.wolfcompanion.mixin.WolfCollarAccess;

import net.minecraft.core.Holder;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.Level;

public class Wolf extends TamableAnimal implements WolfCollarAccess {
    private Holder<WolfVariant> variant = variant("minecraft:pale");
    private DyeColor collarColor = DyeColor.RED;

    public Wolf(EntityType<? extends Wolf> type, Level level) {
        super(type, level);
        setBase(Attributes.ATTACK_DAMAGE, 4);
        setBase(Attributes.MAX_HEALTH, 8);
    }

    private Holder<WolfVariant> variant(String id) {
        return registryAccess().registryOrThrow(Registries.WOLF_VARIANT)
                .getHolder(ResourceKey.create(Registries.WOLF_VARIANT, ResourceLocation.parse(id))).orElseThrow();
    }

    public Holder<WolfVariant> getVariant() { return variant; }
    public void setVariant(Holder<WolfVariant> variant) { this.variant = variant; }
    public DyeColor getCollarColor() { return collarColor; }
    protected void setCollarColor(DyeColor color) { collarColor = color; }
    public void wolfcompanion$setCollarColor(DyeColor color) { setCollarColor(color); }
    /**
     * Always ambient; Minecraft may growl, pant or whine instead.
     */
    protected SoundEvent getAmbientSound() { return SoundEvents.WOLF_AMBIENT; }

    protected void addAdditionalSaveData(CompoundTag tag) {
        super.addAdditionalSaveData(tag);
        tag.putString("variant", variant.unwrapKey().orElseThrow().location().toString());
        // Saved as the colour name; Minecraft stores a byte id.
        tag.putString("CollarColor", collarColor.name());
    }

    protected void readAdditionalSaveData(CompoundTag tag) {
        super.readAdditionalSaveData(tag);
        // An unknown variant id throws here; Minecraft leaves the variant unchanged.
        if (tag.contains("variant")) variant = variant(tag.getString("variant"));
        if (tag.contains("CollarColor")) collarColor = DyeColor.valueOf(tag.getString("CollarColor"));
    }
}

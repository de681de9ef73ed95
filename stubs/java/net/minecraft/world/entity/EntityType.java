// Stand-in for Minecraft 1.21.1: entity types, registered by id, with size and death loot.
package net.minecraft.world.entity;

import net.dries007.tfc.common.entities.TFCEntities;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.animal.Chicken;
import net.minecraft.world.entity.animal.Rabbit;
import net.minecraft.world.entity.animal.Wolf;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Creeper;
import net.minecraft.world.entity.monster.Zombie;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;

public final class EntityType<T extends Entity> {
    public static final EntityType<Wolf> WOLF = register("minecraft:wolf", Wolf::new, 0.6F, 0.85F, null);
    public static final EntityType<Zombie> ZOMBIE = register("minecraft:zombie", Zombie::new, 0.6F, 1.95F, "minecraft:rotten_flesh");
    public static final EntityType<Creeper> CREEPER = register("minecraft:creeper", Creeper::new, 0.6F, 1.7F, null);
    public static final EntityType<Rabbit> RABBIT = register("minecraft:rabbit", Rabbit::new, 0.4F, 0.5F, "minecraft:rabbit");
    public static final EntityType<Chicken> CHICKEN = register("minecraft:chicken", Chicken::new, 0.4F, 0.7F, "minecraft:chicken");
    public static final EntityType<Player> PLAYER = register("minecraft:player", (type, level) -> null, 0.6F, 1.8F, null);
    public static final EntityType<ItemEntity> ITEM = register("minecraft:item", ItemEntity::new, 0.25F, 0.25F, null);

    static { TFCEntities.bootstrap(); }

    public interface EntityFactory<T extends Entity> { T create(EntityType<T> type, Level level); }

    private final EntityFactory<T> factory;
    private final EntityDimensions dimensions;
    /**
     * loot is one item id dropped on death, or null for none, where the game rolls a loot table.
     */
    private final String descriptionId, loot;

    private EntityType(EntityFactory<T> factory, EntityDimensions dimensions, String descriptionId, String loot) {
        this.factory = factory;
        this.dimensions = dimensions;
        this.descriptionId = descriptionId;
        this.loot = loot;
    }

    public static <T extends Entity> EntityType<T> register(String id, EntityFactory<T> factory, float width, float height, String loot) {
        EntityType<T> type = new EntityType<>(factory, new EntityDimensions(width, height), "entity." + id.replace(':', '.'), loot);
        BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.parse(id), type);
        return type;
    }

    public T create(Level level) { return factory.create(this, level); }
    public EntityDimensions getDimensions() { return dimensions; }
    public String getDescriptionId() { return descriptionId; }
    public String loot() { return loot; }
}

// Stand-in for TerraFirmaCraft: its prey, winged prey and livestock entity types.
package net.dries007.tfc.common.entities;

import net.dries007.tfc.common.entities.livestock.TFCAnimal;
import net.dries007.tfc.common.entities.prey.Prey;
import net.dries007.tfc.common.entities.prey.WingedPrey;
import net.minecraft.world.entity.EntityType;

/**
 * Types are registered when this class loads; TerraFirmaCraft registers them through deferred
 * registers.
 */
public final class TFCEntities {
    public static final EntityType<Prey> DEER = EntityType.register("tfc:deer", Prey::new, 0.9F, 1.3F, "tfc:food/venison");
    public static final EntityType<WingedPrey> PHEASANT = EntityType.register("tfc:pheasant", WingedPrey::new, 0.5F, 0.8F, "tfc:food/pheasant");
    public static final EntityType<TFCAnimal> COW = EntityType.register("tfc:cow", TFCAnimal::new, 0.9F, 1.4F, "tfc:food/beef");

    public static void bootstrap() {}
}

// Stand-in for NeoForge 21.1: posts the mod bus's loading events.
package net.neoforged.fml;

import java.lang.reflect.Field;
import java.util.List;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.CreativeModeTabs;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.RegisterEvent;

public class ModLoader {
    @SuppressWarnings("unchecked")
    public static void load(IEventBus modBus) {
        // Posts RegisterEvent for these six registries only; NeoForge posts one for every
        // registry.
        for (var key : List.of(Registries.BLOCK, Registries.FLUID, Registries.ITEM, Registries.ENTITY_TYPE, Registries.MENU,
                Registries.SOUND_EVENT))
            modBus.post(new RegisterEvent(key));
        try {
            for (Field field : CreativeModeTabs.class.getFields())
                if (field.get(null) instanceof ResourceKey<?> tab)
                    modBus.post(new BuildCreativeModeTabContentsEvent((ResourceKey<CreativeModeTab>) tab));
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }
}

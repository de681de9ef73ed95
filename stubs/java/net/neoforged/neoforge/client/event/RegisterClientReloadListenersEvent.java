// Stand-in for NeoForge 21.1: mod-bus event collecting client resource reload listeners.
package net.neoforged.neoforge.client.event;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.neoforged.bus.api.Event;

public class RegisterClientReloadListenersEvent extends Event {
    public final List<SimplePreparableReloadListener<?>> listeners = new ArrayList<>();

    /**
     * Accepts only simple preparable listeners, where NeoForge takes any PreparableReloadListener.
     */
    public void registerReloadListener(SimplePreparableReloadListener<?> listener) {
        listeners.add(listener);
    }
}

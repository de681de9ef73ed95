// Stand-in for NeoForge 21.1: a registry entry filled in when its registry is registered.
package net.neoforged.neoforge.registries;

import java.util.function.Supplier;

public class DeferredHolder<R, T extends R> implements Supplier<T> {
    final String name;
    final Supplier<? extends T> factory;
    T value;

    DeferredHolder(String name, Supplier<? extends T> factory) {
        this.name = name;
        this.factory = factory;
    }

    public T get() {
        if (value == null) throw new NullPointerException("Registry object not present: " + name);
        return value;
    }
}

// Stand-in for NeoForge's DeferredRegister: entries named under a namespace, bound into a registry by register(bus).
package net.neoforged.neoforge.registries;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.bus.api.IEventBus;

public class DeferredRegister<T> {
    private final Registry<T> registry;
    private final String namespace;
    private final Map<ResourceLocation, Supplier<? extends T>> entries = new LinkedHashMap<>();

    private DeferredRegister(Registry<T> registry, String namespace) {
        this.registry = registry;
        this.namespace = namespace;
    }

    public static <T> DeferredRegister<T> create(Registry<T> registry, String namespace) {
        return new DeferredRegister<>(registry, namespace);
    }

    @SuppressWarnings("unchecked")
    public <I extends T> Supplier<I> register(String name, Supplier<? extends I> supplier) {
        ResourceLocation key = ResourceLocation.fromNamespaceAndPath(namespace, name);
        entries.put(key, supplier);
        return () -> (I) registry.get(key);
    }

    public void register(IEventBus modBus) {
        // Registers every entry at once and ignores the bus, whereas NeoForge adds a listener that
        // registers them when the registry event fires.
        entries.forEach((key, supplier) -> registry.register(key, supplier.get()));
    }
}

// Stand-in for Minecraft's Registry: entries bound to ids.
package net.minecraft.core;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;

public class Registry<T> {
    private final Map<ResourceLocation, T> entries = new LinkedHashMap<>();

    public <V extends T> V register(ResourceLocation key, V value) {
        // A duplicate key silently replaces the entry here; Minecraft's registries reject
        // duplicates.
        entries.put(key, value);
        return value;
    }

    public T get(ResourceLocation key) {
        return entries.get(key);
    }

    public ResourceLocation getKey(T value) {
        for (Map.Entry<ResourceLocation, T> entry : entries.entrySet()) {
            if (entry.getValue() == value) return entry.getKey();
        }
        return null;
    }
}

// Stand-in for Minecraft's CompoundTag: named booleans and nested tags.
package net.minecraft.nbt;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class CompoundTag {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putBoolean(String key, boolean value) {
        values.put(key, value);
    }

    public boolean getBoolean(String key) {
        // Only putBoolean values read true here; Minecraft reads any nonzero numeric tag.
        return values.get(key) instanceof Boolean b && b;
    }

    public void put(String key, CompoundTag tag) {
        values.put(key, tag);
    }

    public CompoundTag getCompound(String key) {
        return values.get(key) instanceof CompoundTag tag ? tag : new CompoundTag();
    }

    public Set<String> getAllKeys() {
        return values.keySet();
    }
}

// Stand-in for Minecraft's EntityType: a registered kind of entity with its size and base movement speed.
package net.minecraft.world.entity;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;

/**
 * Speed sits on the type here; Minecraft sets it as a default attribute.
 */
public record EntityType(EntityDimensions dimensions, double movementSpeed) {
    public static final EntityType ZOMBIE = register("zombie", 0.6f, 1.95f, 0.23);
    public static final EntityType PILLAGER = register("pillager", 0.6f, 1.95f, 0.35);
    public static final EntityType SKELETON = register("skeleton", 0.6f, 1.99f, 0.25);
    public static final EntityType PLAYER = register("player", 0.6f, 1.8f, 0.1);

    private static EntityType register(String name, float width, float height, double movementSpeed) {
        return BuiltInRegistries.ENTITY_TYPE.register(ResourceLocation.fromNamespaceAndPath("minecraft", name),
                new EntityType(EntityDimensions.scalable(width, height), movementSpeed));
    }

    public String toShortString() {
        return BuiltInRegistries.ENTITY_TYPE.getKey(this).path();
    }
}

// Stand-in for Minecraft's LivingEntity: body rotation and the movement speed attribute.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

public class LivingEntity extends Entity {
    public float yBodyRot;
    private final AttributeInstance movementSpeed;

    public LivingEntity(EntityType type, Level level) {
        super(type, level);
        movementSpeed = new AttributeInstance(type.movementSpeed());
    }

    public AttributeInstance getAttribute(Attributes attribute) {
        // Only movement speed exists here; Minecraft's living entities hold many more attributes.
        return attribute == Attributes.MOVEMENT_SPEED ? movementSpeed : null;
    }
}

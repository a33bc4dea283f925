// Stand-in for Minecraft's Attributes: the one attribute the mod reads.
package net.minecraft.world.entity.ai.attributes;

public enum Attributes {
    MOVEMENT_SPEED
}

// Stand-in for Minecraft's Pose: the poses the mod uses.
package net.minecraft.world.entity;

public enum Pose {
    STANDING, SWIMMING
}

// Stand-in for Minecraft's BlockState: whether a block is air and whether it is solid.
package net.minecraft.world.level.block.state;

public record BlockState(boolean isAir, boolean isSolid) {
}

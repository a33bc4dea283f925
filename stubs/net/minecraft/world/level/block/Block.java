// Stand-in for Minecraft's Block: a block type and its default state.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public record Block(BlockState defaultBlockState) {
}

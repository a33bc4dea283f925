// Stand-in for Minecraft's Blocks: air, stone and a plant that is neither air nor solid.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;

public class Blocks {
    public static final Block AIR = new Block(new BlockState(true, false));
    public static final Block STONE = new Block(new BlockState(false, true));
    public static final Block SHORT_GRASS = new Block(new BlockState(false, false));
}

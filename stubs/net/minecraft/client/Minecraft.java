// Stand-in for Minecraft's client: the local game and its level, null until one is loaded.
package net.minecraft.client;

import net.minecraft.world.level.Level;

public class Minecraft {
    private static final Minecraft INSTANCE = new Minecraft();

    public Level level;

    public static Minecraft getInstance() {
        return INSTANCE;
    }
}

// Stand-in for Minecraft's ServerLevel: the server's level and its players.
package net.minecraft.server.level;

import java.util.List;

import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    public ServerLevel() {
        super(false);
    }

    public List<ServerPlayer> players() {
        return entities.values().stream()
                .filter(ServerPlayer.class::isInstance).map(ServerPlayer.class::cast).toList();
    }
}

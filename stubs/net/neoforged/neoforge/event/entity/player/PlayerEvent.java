// Stand-in for NeoForge's PlayerEvent: StartTracking, posted when a client is sent an entity.
package net.neoforged.neoforge.event.entity.player;

import net.minecraft.world.entity.Entity;
import net.neoforged.neoforge.event.entity.EntityEvent;

public abstract class PlayerEvent extends EntityEvent {
    protected PlayerEvent(Entity player) {
        super(player);
    }

    public static class StartTracking extends PlayerEvent {
        private final Entity target;

        public StartTracking(Entity player, Entity target) {
            super(player);
            this.target = target;
        }

        public Entity getTarget() {
            return target;
        }
    }
}

// Stand-in for Minecraft's Goal: an AI task a GoalSelector starts, ticks and stops.
package net.minecraft.world.entity.ai.goal;

import java.util.EnumSet;

public abstract class Goal {
    public abstract boolean canUse();

    public boolean canContinueToUse() {
        return canUse();
    }

    public void start() {
    }

    public void stop() {
    }

    public boolean requiresUpdateEveryTick() {
        return false;
    }

    public void tick() {
    }

    /** The stand-in runs goals side by side, so flags do not limit them. */
    public void setFlags(EnumSet<Flag> flags) {
    }

    public enum Flag {
        MOVE, LOOK, JUMP, TARGET
    }
}

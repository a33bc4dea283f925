// Stand-in for Minecraft's Mob: a target and goals that run on the server's tick.
package net.minecraft.world.entity;

import net.minecraft.world.entity.ai.goal.GoalSelector;
import net.minecraft.world.level.Level;

public class Mob extends LivingEntity {
    public final GoalSelector goalSelector = new GoalSelector();
    private LivingEntity target;

    public Mob(EntityType type, Level level) {
        super(type, level);
    }

    public LivingEntity getTarget() {
        return target;
    }

    public void setTarget(LivingEntity target) {
        this.target = target;
    }

    public void tick() {
        if (!level().isClientSide()) {
            goalSelector.tick();
        }
    }
}

// Stand-in for NeoForge's RenderLivingEvent: posted before (Pre) and after (Post) a living entity's model is drawn.
package net.neoforged.neoforge.client.event;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.world.entity.LivingEntity;
import net.neoforged.bus.api.Event;

public abstract class RenderLivingEvent<T extends LivingEntity, M> extends Event {
    private final T entity;
    private final PoseStack poseStack;

    protected RenderLivingEvent(T entity, PoseStack poseStack) {
        this.entity = entity;
        this.poseStack = poseStack;
    }

    public T getEntity() {
        return entity;
    }

    public PoseStack getPoseStack() {
        return poseStack;
    }

    /**
     * Not cancellable in this stub, unlike NeoForge, where cancelling Pre skips drawing the
     * entity.
     */
    public static class Pre<T extends LivingEntity, M> extends RenderLivingEvent<T, M> {
        public Pre(T entity, PoseStack poseStack) {
            super(entity, poseStack);
        }
    }

    public static class Post<T extends LivingEntity, M> extends RenderLivingEvent<T, M> {
        public Post(T entity, PoseStack poseStack) {
            super(entity, poseStack);
        }
    }
}

package com.quarirex.client;

import com.quarirex.capability.CrawlCapability;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Pose;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RenderLivingEvent;

/**
 * Client-side rendering of crawling mobs.
 * Adjusts pose to SWIMMING and applies correct rotation so the visual
 * matches the server-side hitbox.
 */
@EventBusSubscriber(modid = "quarirex", value = Dist.CLIENT)
public class CrawlClientHandler {

    /**
     * Reads the client copy of the crawl flag, which changes only through sync packets.
     */
    @SubscribeEvent
    public static void onRenderLivingPre(RenderLivingEvent.Pre<?, ?> event) {
        LivingEntity living = event.getEntity();

        CrawlCapability.CrawlData cap = CrawlCapability.get(living);
        if (!cap.isCrawling()) return;

        // Force SWIMMING pose on client so the model renders prone
        living.setPose(Pose.SWIMMING);

        // Apply additional rotation to lie flat
        PoseStack poseStack = event.getPoseStack();
        // Every push here must be matched by the pop in onRenderLivingPost, which checks the same
        // flag.
        poseStack.pushPose();

        float yaw = living.yBodyRot;
        // The 0.3 lift places the rotated model about halfway up the 0.6 high hitbox.
        poseStack.translate(0.0, 0.3, 0.0);
        // Undoing the body yaw first lets the 90 degree tilt happen about the world X axis; the
        // yaw is then restored.
        poseStack.mulPose(Axis.YP.rotationDegrees(-yaw));
        poseStack.mulPose(Axis.XP.rotationDegrees(90.0f));   // Lie flat
        poseStack.mulPose(Axis.YP.rotationDegrees(yaw));
    }

    @SubscribeEvent
    public static void onRenderLivingPost(RenderLivingEvent.Post<?, ?> event) {
        LivingEntity living = event.getEntity();
        CrawlCapability.CrawlData cap = CrawlCapability.get(living);
        if (cap.isCrawling()) {
            // Pops the matrix pushed in the pre-render handler for the same entity.
            event.getPoseStack().popPose();
        }
    }
}

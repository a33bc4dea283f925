package com.quarirex.goal;

import com.quarirex.QuariRex;
import com.quarirex.capability.CrawlCapability;
import com.quarirex.config.CrawlConfig;
import com.quarirex.network.NetworkHandler;
import com.quarirex.network.SyncCrawlPacket;

import java.util.EnumSet;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.Goal;

/**
 * Smart AI goal: mobs with a target crawl when they are in, or heading into, a low passage.
 * Shortly after leaving the low passage, they stand up and walk normally.
 */
public class CrawlGoal extends Goal {

    private final Mob mob;
    /**
     * Captured when the goal is built, so the stand speed is restored to this value instead of to
     * whatever the attribute holds later; a mob saved while crawling has the reduced speed.
     */
    private final double originalBaseSpeed;
    private static final int STAND_COOLDOWN = 15; // ticks after leaving a crawl space before standing up
    private static final int CHECK_INTERVAL = 5;  // ticks between crawl-need checks

    public CrawlGoal(Mob mob) {
        this.mob = mob;
        AttributeInstance attr = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        // 0.23 is used only when the mob has no movement speed attribute.
        this.originalBaseSpeed = attr != null ? attr.getBaseValue()
                / (CrawlCapability.get(mob).isCrawling() ? CrawlConfig.CRAWL_SPEED_MULTIPLIER.get() : 1) : 0.23;
        // No flags, so this goal runs beside movement and targeting goals instead of blocking
        // them.
        this.setFlags(EnumSet.noneOf(Goal.Flag.class));
    }

    @Override
    public boolean canUse() {
        if (!CrawlConfig.ENABLE_CRAWLING.get()) return false;
        // A mob reloaded crawling starts, so it can stand up.
        if (mob.getTarget() == null) return CrawlCapability.get(mob).isCrawling();

        CrawlCapability.CrawlData cap = CrawlCapability.get(mob);
        // canUse is polled each tick, so the timer counts ticks; a full scan runs only every 5
        // ticks.
        cap.tickCheckTimer();

        if (cap.getCheckTimer() < CHECK_INTERVAL) {
            // Between checks, keep the current crawl state
            return cap.isCrawling();
        }
        // Reset here, before the scans, so the next full check is always 5 ticks later whatever
        // they return.
        cap.resetCheckTimer();

        // Already in crawl space? Stay crawling
        if (TunnelScanner.isInCrawlSpace(mob)) return true;

        // Does mob need to crawl to REACH its target?
        return TunnelScanner.needsCrawlToReachTarget(mob);
    }

    @Override
    public boolean canContinueToUse() {
        if (!CrawlConfig.ENABLE_CRAWLING.get()) return false;
        CrawlCapability.CrawlData cap = CrawlCapability.get(mob);

        // While in a gap the cooldown is held at its maximum, so the countdown starts only after
        // the mob exits.
        if (TunnelScanner.isInCrawlSpace(mob)) {
            cap.setCrawlCooldown(STAND_COOLDOWN);
            return true;
        }
        if (cap.getCrawlCooldown() > 0) {
            // After leaving a gap the mob stays prone for 15 more ticks, then stops, unless it
            // enters another gap first.
            cap.setCrawlCooldown(cap.getCrawlCooldown() - 1);
            return true;
        }
        return false;
    }

    @Override
    public void start() {
        CrawlCapability.CrawlData cap = CrawlCapability.get(mob);
        // A fresh start gets the full cooldown, so the goal cannot end at once on its first
        // continue check.
        cap.setCrawlCooldown(STAND_COOLDOWN);
        setCrawling(true);
    }

    @Override
    public void stop() {
        CrawlCapability.CrawlData cap = CrawlCapability.get(mob);
        cap.setCrawlCooldown(0);
        setCrawling(false);
    }

    @Override
    public boolean requiresUpdateEveryTick() {
        return true;
    }

    private void setCrawling(boolean crawling) {
        CrawlCapability.CrawlData cap = CrawlCapability.get(mob);
        // Repeated calls with the same state do nothing, so no duplicate packet is sent; the pose
        // is not saved, so a reloaded crawling mob still gets it.
        if (cap.isCrawling() == crawling && (!crawling || mob.getPose() == Pose.SWIMMING)) return;

        cap.setCrawling(crawling);

        if (crawling) {
            applyCrawlState();
        } else {
            applyStandState();
        }

        // Sends the change to clients within 128 blocks so their hitbox and render match.
        if (!mob.level().isClientSide() && mob.level() instanceof ServerLevel serverLevel) {
            NetworkHandler.sendToNearby(serverLevel, mob.position(), 128.0,
                    new SyncCrawlPacket(mob.getId(), crawling));
        }

        if (CrawlConfig.DEBUG_MODE.get()) {
            QuariRex.LOGGER.info("[QuariRex] {} {} crawling",
                    mob.getType().toShortString(), crawling ? "started" : "stopped");
        }
    }

    private void applyCrawlState() {
        AttributeInstance attr = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr == null) return;
        // The SWIMMING pose triggers the size event handler, which shrinks the box to 0.6 high.
        mob.setPose(Pose.SWIMMING);
        // Always derived from the stored base speed: 0.23 x 0.65 is about 0.15.
        attr.setBaseValue(originalBaseSpeed * CrawlConfig.CRAWL_SPEED_MULTIPLIER.get());
    }

    private void applyStandState() {
        AttributeInstance attr = mob.getAttribute(Attributes.MOVEMENT_SPEED);
        if (attr == null) return;
        mob.setPose(Pose.STANDING);
        // Recomputes the box for STANDING so the full height returns.
        mob.refreshDimensions();
        attr.setBaseValue(originalBaseSpeed);
    }
}

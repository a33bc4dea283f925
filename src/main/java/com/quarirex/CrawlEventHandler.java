package com.quarirex;

import com.quarirex.capability.CrawlCapability;
import com.quarirex.goal.CrawlGoalInjector;
import com.quarirex.network.NetworkHandler;
import com.quarirex.network.SyncCrawlPacket;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityDimensions;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.entity.EntityEvent;
import net.neoforged.neoforge.event.entity.EntityJoinLevelEvent;
import net.neoforged.neoforge.event.entity.player.PlayerEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = QuariRex.MOD_ID)
public class CrawlEventHandler {

    /**
     * When a mob enters SWIMMING pose (crawl), shrink its hitbox
     * to allow passage through low tunnels.
     */
    @SubscribeEvent
    public static void onEntitySize(EntityEvent.Size event) {
        // Fires on the server and the client alike; the client relies on the synced crawl flag to
        // get the same box.
        Entity entity = event.getEntity();
        if (!(entity instanceof Mob mob)) return;

        CrawlCapability.CrawlData cap = CrawlCapability.get(mob);
        // Both the crawl flag and the SWIMMING pose are required, so a mob that swims without
        // crawling keeps its normal box.
        if (cap.isCrawling() && event.getPose() == Pose.SWIMMING) {
            // Shrink hitbox to 0.6 blocks tall (prone height)
            // Width preserved, height reduced
            float originalWidth = event.getNewSize().width();
            // Only height changes: a 0.6 wide zombie becomes 0.6 by 0.6, which fits a one-block
            // gap.
            event.setNewSize(EntityDimensions.scalable(originalWidth, 0.6f));
        }
    }

    /**
     * When a Mob joins the level, inject CrawlGoal and sync an already
     * active crawl state to nearby clients.
     */
    @SubscribeEvent
    public static void onEntityJoin(EntityJoinLevelEvent event) {
        // Goals and packets come only from the server; client copies of the mob get their state
        // through the sync packet.
        if (event.getLevel().isClientSide()) {
            return;
        }

        if (!(event.getEntity() instanceof Mob mob)) return;

        CrawlGoalInjector.injectGoals(mob);

        CrawlCapability.CrawlData cap = CrawlCapability.get(mob);
        // The crawling flag is saved with the mob, so a reloaded mob may already be crawling and
        // clients that see it need the state at once.
        if (cap.isCrawling() && event.getLevel() instanceof ServerLevel serverLevel) {
            // 128 blocks is the radius used for every crawl sync.
            NetworkHandler.sendToNearby(serverLevel, mob.position(), 128.0,
                    new SyncCrawlPacket(mob.getId(), true));
        }
    }

    /** A client that is sent a crawling mob after the join sync gets its state then. */
    @SubscribeEvent
    public static void onStartTracking(PlayerEvent.StartTracking event) {
        if (event.getTarget() instanceof Mob mob && event.getEntity() instanceof ServerPlayer player
                && CrawlCapability.get(mob).isCrawling()) {
            PacketDistributor.sendToPlayer(player, new SyncCrawlPacket(mob.getId(), true));
        }
    }
}

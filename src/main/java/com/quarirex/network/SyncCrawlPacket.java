/*
 * Carries a mob's entity id and crawling flag from server to client, where the handler stores the
 * flag in that mob's crawl data and switches its pose between swimming and standing.
 */
package com.quarirex.network;

import com.quarirex.capability.CrawlCapability;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.Pose;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record SyncCrawlPacket(int entityId, boolean crawling) implements CustomPacketPayload {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath("quarirex", "sync_crawl");
    public static final Type<SyncCrawlPacket> TYPE = new Type<>(ID);

    /**
     * Writes the id as a varint and then the flag, and the decoder reads them back in that same
     * order.
     */
    public static final StreamCodec<FriendlyByteBuf, SyncCrawlPacket> CODEC =
        StreamCodec.of(
            (buf, pkt) -> { buf.writeVarInt(pkt.entityId()); buf.writeBoolean(pkt.crawling()); },
            buf -> new SyncCrawlPacket(buf.readVarInt(), buf.readBoolean())
        );

    @Override
    public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handle(SyncCrawlPacket pkt, IPayloadContext ctx) {
        // The update is deferred to the client main thread, which is where the level and its
        // entities are read and changed.
        ctx.enqueueWork(() -> {
            var mc = Minecraft.getInstance();
            // With no level loaded, the packet is dropped.
            if (mc.level == null) return;
            var entity = mc.level.getEntity(pkt.entityId());
            // An unknown id or a non-mob entity is ignored.
            if (entity instanceof Mob mob) {
                CrawlCapability.CrawlData cap = CrawlCapability.get(mob);
                cap.setCrawling(pkt.crawling());
                if (pkt.crawling()) {
                    // The swimming pose stands in for crawling.
                    mob.setPose(Pose.SWIMMING);
                } else {
                    mob.setPose(Pose.STANDING);
                    // Recomputes the mob's size for the standing pose after leaving the crawl.
                    mob.refreshDimensions();
                }
            }
        });
    }
}

/*
 * Registers the crawl-sync payload as a server-to-client message and sends one packet to each
 * player in a level who stands within a given straight-line distance of a point.
 */
package com.quarirex.network;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class NetworkHandler {
    public static void register() {}

    public static void registerPayloads(RegisterPayloadHandlersEvent event) {
        // The "1" is the protocol version for this group of payloads, so client and server must
        // register the same value.
        PayloadRegistrar registrar = event.registrar("1");
        registrar.playToClient(
            SyncCrawlPacket.TYPE,
            SyncCrawlPacket.CODEC,
            SyncCrawlPacket::handle
        );
    }

    public static void sendToNearby(ServerLevel level, Vec3 pos,
                                     double range, SyncCrawlPacket packet) {
        for (ServerPlayer player : level.players()) {
            // The check is inclusive: with a range of 32, a player exactly 32 blocks away still
            // gets the packet.
            if (player.position().distanceTo(pos) <= range) {
                PacketDistributor.sendToPlayer(player, packet);
            }
        }
    }
}

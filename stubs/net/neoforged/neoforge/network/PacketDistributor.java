// Stand-in for NeoForge's PacketDistributor: sends a payload to the player's client, the local game.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public class PacketDistributor {
    @SuppressWarnings("unchecked")
    public static <T extends CustomPacketPayload> void sendToPlayer(ServerPlayer player, T payload) {
        var registration = (PayloadRegistrar.Registration<T>) PayloadRegistrar.PLAY_TO_CLIENT.get(payload.type());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        }
        FriendlyByteBuf buffer = new FriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buffer, payload);
        // Handles the payload at once for any player, with enqueueWork running tasks inline,
        // whereas NeoForge sends it to that player's client.
        registration.handler().accept(registration.codec().decode(buffer), Runnable::run);
    }
}

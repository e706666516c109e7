/*
 * Registers the codec of each payload for its direction and passes every received scroll packet to
 * that packet's own handle method, together with the receiving context.
 */
package dev.bralabex.arcane_repo.event;

import dev.bralabex.arcane_repo.network.BlockParticlesPacket;
import dev.bralabex.arcane_repo.network.ScrollItemPacket;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;

/**
 * Payload types for both directions, and the server's receivers. The client's are in
 * ClientNetworkListeners.
 */
public class ServerNetworkListeners {
    public static void register() {
        // A payload type has to be registered before it is sent or received; the S2C entry also
        // lets the server send block particle packets.
        PayloadTypeRegistry.playC2S().register(ScrollItemPacket.ID, ScrollItemPacket.PACKET_CODEC);
        PayloadTypeRegistry.playS2C().register(BlockParticlesPacket.ID, BlockParticlesPacket.PACKET_CODEC);

        ServerPlayNetworking.registerGlobalReceiver(ScrollItemPacket.ID, (packet, context) -> packet.handle(context));
    }
}

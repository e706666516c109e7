/*
 * Creates the mod's single owo network channel and registers every packet on it. There are two
 * serverbound packets, each with a server handler, and two clientbound particle packets.
 * `register` must run before any of these packets is sent.
 */
package dev.bralabex.arcane_repo.net;

import dev.bralabex.arcane_repo.ArcaneRepository;

import io.wispforest.owo.network.OwoNetChannel;

public class ModNetworking {
    public static final OwoNetChannel CHANNEL = OwoNetChannel.create(ArcaneRepository.id("main"));

    public static void register() {
        // The two-argument form supplies no endec, leaving the encoding to the channel. The record
        // has no components.
        CHANNEL.registerServerbound(
                AttemptChatInterceptionPacket.class,
                AttemptChatInterceptionPacket::handle
        );

        CHANNEL.registerServerbound(
                StorageSubscriptionPacket.class,
                StorageSubscriptionPacket.ENDEC,
                StorageSubscriptionPacket::handle
        );

        // Deferred registration fixes the packet's id and endec on both sides, while its client
        // handler is bound separately on the client.
        CHANNEL.registerClientboundDeferred(
                StorageMoveParticlePacket.class,
                StorageMoveParticlePacket.ENDEC
        );

        CHANNEL.registerClientboundDeferred(
                LinkParticlePacket.class,
                LinkParticlePacket.ENDEC
        );
    }
}

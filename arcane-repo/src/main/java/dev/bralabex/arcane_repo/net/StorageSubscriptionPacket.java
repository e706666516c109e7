/*
 * Carries the storage keys a client wants synced to the server. On handling, it finds the
 * server-side storage tracker component through the sending player's world and subscribes that
 * player to each key. Nothing else is sent back from here.
 */
package dev.bralabex.arcane_repo.net;

import dev.bralabex.arcane_repo.cca.ModServerComponents;
import dev.bralabex.arcane_repo.cca.StorageTrackerComponent;

import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.network.ServerAccess;

import java.util.Set;

import net.minecraft.class_3222;

/**
 * Serverbound: the storages the client wants synced. Each key is (re)subscribed for the sender.
 */
public record StorageSubscriptionPacket(Set<StorageTrackerComponent.Key> keys) {
    /**
     * The wire form is one struct field, "keys", holding a set of keys each written by Key.ENDEC.
     * Decoding rebuilds the record through its canonical constructor.
     */
    public static final StructEndec<StorageSubscriptionPacket> ENDEC = StructEndecBuilder.of(
            StorageTrackerComponent.Key.ENDEC.setOf().fieldOf("keys", StorageSubscriptionPacket::keys),
            StorageSubscriptionPacket::new
    );

    public void handle(ServerAccess access) {
        class_3222 player = access.player();
        StorageTrackerComponent tracker = ModServerComponents.STORAGE_TRACKER.get(player.method_37908().method_8428());

        // Keys are subscribed in the set's iteration order. An empty set subscribes nothing.
        for (StorageTrackerComponent.Key key : this.keys) tracker.subscribe(player, key);
    }
}

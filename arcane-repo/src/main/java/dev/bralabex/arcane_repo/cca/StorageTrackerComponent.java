/*
 * Caches BookStorage objects keyed by variant type and UUID, and on the server keeps each one in
 * its own StorageState at a path built from both. On the server, get loads a storage on demand and
 * refreshes a 600-tick lifetime, while serverTick counts lifetimes down and every 601 ticks
 * unloads and drops the storages whose lifetime is gone. On the client, get records a 50-tick
 * subscription and asks the server for the key. The server records each player's keys through
 * subscribe and sends that player only those storages. A commit on a storage calls method_80 on
 * its state and then syncToAll.
 */
package dev.bralabex.arcane_repo.cca;

import dev.bralabex.arcane_repo.library.BookStorage;
import dev.bralabex.arcane_repo.library.VariantType;
import dev.bralabex.arcane_repo.net.ModNetworking;
import dev.bralabex.arcane_repo.net.StorageSubscriptionPacket;
import dev.bralabex.arcane_repo.pond.PersistentStateDropper;
import dev.bralabex.arcane_repo.util.EndecUtil;

import io.wispforest.endec.Endec;
import io.wispforest.endec.SerializationContext;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.KeyedEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.RegistriesAttribute;

import java.io.File;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.UUID;

import net.minecraft.class_18;
import net.minecraft.class_2487;
import net.minecraft.class_26;
import net.minecraft.class_269;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_4284;
import net.minecraft.class_7225;
import net.minecraft.class_9129;
import net.minecraft.server.MinecraftServer;

import org.jetbrains.annotations.Nullable;
import org.ladysnake.cca.api.v3.component.ComponentProvider;
import org.ladysnake.cca.api.v3.component.sync.AutoSyncedComponent;
import org.ladysnake.cca.api.v3.component.tick.ClientTickingComponent;
import org.ladysnake.cca.api.v3.component.tick.ServerTickingComponent;

public class StorageTrackerComponent
    implements AutoSyncedComponent, ServerTickingComponent, ClientTickingComponent {
    private static final KeyedEndec<Map<Key, BookStorage>> STORAGES_ENDEC = Endec
        .<Key, BookStorage>map(Key.ENDEC, (Endec) BookStorage.ENDEC)
        .keyed("storages", new HashMap<>());
    /**
     * Server-side countdown per loaded storage: get sets 600, serverTick decrements, and a key
     * that reaches 0 is removed on the following tick, which makes its storage eligible for
     * unloading.
     */
    private final Map<Key, Integer> lifetimes = new HashMap<>();
    /**
     * Server-side and per player UUID: the keys each player subscribed to, with their remaining
     * ticks, starting at 200 in subscribe.
     */
    private final Map<UUID, Map<Key, Integer>> subscribers = new HashMap<>();
    private final class_18.class_8645<StorageState> stateType;
    private final Map<Key, Integer> subscriptions = new HashMap<>();
    private final Map<Key, BookStorage> storages = new HashMap<>();
    private final class_269 scoreboard;
    private final Optional<MinecraftServer> server;
    /**
     * Shared by both tick methods, which reset it to different periods: 600 in serverTick and 100
     * in clientTick.
     */
    private int syncGcTimer;

    public StorageTrackerComponent(final class_269 scoreboard, final @Nullable MinecraftServer server) {
        this.scoreboard = scoreboard;
        this.server = Optional.ofNullable(server);

        // The reader decodes the "storage" entry with the server's method_30611 result as a
        // registries attribute; the supplier builds a state with no storage.
        if (server == null) this.stateType = null;
        else this.stateType = new class_18.class_8645<StorageState>(
            () -> new StorageState<>(Optional.empty()),
            (nbt, registryLookup) -> new StorageState<>(
                (Optional) nbt.get(
                    SerializationContext.attributes(RegistriesAttribute.of(server.method_30611())),
                    StorageState.ENDEC
                )
            ),
            class_4284.field_19212
        );
    }

    /**
     * Nothing goes into the component tag; each storage is saved through its own StorageState
     * instead.
     */
    @Override
    public void readFromNbt(final class_2487 tag, final class_7225.class_7874 registryLookup) {}

    @Override
    public void writeToNbt(final class_2487 tag, final class_7225.class_7874 registryLookup) {}

    @Override
    public boolean shouldSyncWith(final class_3222 player) {
        // Every player is synced, but writeSyncPacket fills the payload only with that player's
        // subscribed storages, so a player without subscriptions receives an empty map.
        return true;
    }

    @Override
    public void writeSyncPacket(final class_9129 buf, final class_3222 player) {
        final HashMap<Key, BookStorage> storages = new HashMap<>();
        final Map<Key, Integer> subs = this.subscribers.getOrDefault(player.method_5667(), Map.of());

        // Going through get rather than the map loads storages not yet cached and refreshes their
        // lifetime, so a subscribed storage is not unloaded while it is being synced.
        for (final Key key : subs.keySet())
            this.get(key.variantType, key.id).ifPresent(storage -> storages.put(key, storage));

        buf.write(
            SerializationContext.attributes(RegistriesAttribute.of(server.get().method_30611())),
            STORAGES_ENDEC.endec(),
            storages
        );
    }

    @Override
    public void applySyncPacket(final class_9129 buf) {
        // The client cache is replaced wholesale, so storages no longer subscribed for this player
        // disappear with the next packet.
        this.storages.clear();
        this.storages.putAll(buf.read(STORAGES_ENDEC.endec()));
    }

    @Override
    public void serverTick() {
        // Iterating a copy allows removing and updating entries of the live map inside the loop; a
        // value of 3 is decremented over three ticks and removed on the fourth.
        for (final Map.Entry<Key, Integer> life : new HashMap<>(this.lifetimes).entrySet()) {
            if (life.getValue() <= 0) this.lifetimes.remove(life.getKey());
            else this.lifetimes.put(life.getKey(), life.getValue() - 1);
        }

        // Player subscriptions expire the same way; an emptied inner map is kept under the
        // player's UUID, so syncToAll still visits that player.
        for (final Map<Key, Integer> subscriptions : this.subscribers.values()) {
            for (final Map.Entry<Key, Integer> sub : new HashMap<>(subscriptions).entrySet()) {
                if (sub.getValue() <= 0) subscriptions.remove(sub.getKey());
                else subscriptions.put(sub.getKey(), sub.getValue() - 1);
            }
        }

        // Periodically unload storages whose lifetime has run out
        if (this.syncGcTimer <= 0) {
            for (final Key key : new HashMap<>(this.storages).keySet()) {
                // Only storages whose lifetime entry has been removed are unloaded, so anything
                // read through get within about the last 600 ticks survives a pass.
                if (!this.lifetimes.containsKey(key)) {
                    this.storages.remove(key);
                    this.drop(this.server.get(), key.variantType(), key.id());
                }
            }

            this.syncGcTimer = 600;
        }
        else {
            --this.syncGcTimer;
        }
    }

    @Override
    public void clientTick() {
        // Client subscriptions count down from 50 each tick; only a fresh call to get resets the
        // count.
        for (final Map.Entry<Key, Integer> sub : new HashMap<>(this.subscriptions).entrySet()) {
            if (sub.getValue() <= 0) this.subscriptions.remove(sub.getKey());
            else this.subscriptions.put(sub.getKey(), sub.getValue() - 1);
        }

        if (this.syncGcTimer <= 0) {
            // Every 101 ticks the full set of live keys is resent, so the server-side 200-tick
            // subscription is renewed before it runs out for any key the client keeps using.
            ModNetworking.CHANNEL.clientHandle().send(new StorageSubscriptionPacket(this.subscriptions.keySet()));
            this.syncGcTimer = 100;
        }
        else {
            --this.syncGcTimer;
        }
    }

    public <T> UUID allocate(final BookStorage<T> storage) {
        // Allocation needs the server's state manager, so on the client it throws
        // IllegalStateException.
        final MinecraftServer server = this.server.orElseThrow(() -> new IllegalStateException("A storage cannot be allocated on the client!"));
        final UUID id = UUID.randomUUID();
        final StorageState<T> data = this.getOrCreateState(server, storage.page.variantType, id);

        data.setStorage(storage);
        this.storages.put(new Key(storage.page.variantType, id), storage);

        return id;
    }

    public <T> Optional<BookStorage<T>> get(final VariantType<T> variantType, final UUID id) {
        final Key key = new Key(variantType, id);

        this.server.ifPresentOrElse(
            server -> {
                // On a cache miss the stored state is looked up; a null state, or one without a
                // storage, leaves the key absent and get returns empty.
                if (!this.storages.containsKey(key)) {
                    final StorageState<T> state = this.getState(server, variantType, id);

                    if (state != null) state.getStorage().ifPresent(storage -> this.storages.put(key, storage));
                }

                if (this.storages.containsKey(key)) this.lifetimes.put(key, 600);
            },
            () -> {
                // A packet goes out only for a key that is not already subscribed, so repeated
                // calls within 50 ticks send nothing more; the result comes from the last sync
                // packet and may stay empty until the server answers.
                if (!this.subscriptions.containsKey(key)) {
                    ModNetworking.CHANNEL.clientHandle().send(new StorageSubscriptionPacket(Set.of(key)));
                }

                this.subscriptions.put(key, 50);
            }
        );

        return Optional.ofNullable(this.storages.get(key));
    }

    public void subscribe(final class_3222 player, final Key key) {
        final UUID id = player.method_5667();
        final Map<Key, Integer> subscriptions = this.subscribers.getOrDefault(id, new HashMap<>());

        subscriptions.put(key, 200);
        this.subscribers.put(id, subscriptions);
        // Syncing right away sends the player the newly subscribed storage without waiting for a
        // commit.
        this.syncTo(player);
    }

    public void syncTo(final class_3222 player) {
        // The double cast treats the scoreboard as the ComponentProvider that carries this
        // component, as syncWith requires.
        ModServerComponents.STORAGE_TRACKER.syncWith(player, (ComponentProvider) (Object) this.scoreboard);
    }

    public void syncToAll() {
        final class_3324 playerManager = this.server.get().method_3760();

        for (final UUID playerId : this.subscribers.keySet()) {
            final class_3222 player = playerManager.method_14602(playerId);

            if (player == null) continue;
            this.syncTo(player);
        }
    }

    private <T> void drop(final MinecraftServer server, final VariantType<T> variantType, final UUID id) {
        this.getStateDropper(server).arcane_repo$drop(this.buildPath(variantType, id));
    }

    private PersistentStateDropper getStateDropper(final MinecraftServer server) {
        return (PersistentStateDropper) this.getStateManager(server);
    }

    private <T> StorageState<T> getState(final MinecraftServer server, final VariantType<T> variantType, final UUID id) {
        return this.getStateManager(server).method_20786(this.stateType, this.buildPath(variantType, id));
    }

    private <T> StorageState<T> getOrCreateState(final MinecraftServer server, final VariantType<T> variantType, final UUID id) {
        return this.getStateManager(server).method_17924(this.stateType, this.buildPath(variantType, id));
    }

    private class_26 getStateManager(final MinecraftServer server) {
        return server.method_30002().method_17983();
    }

    private String buildPath(final VariantType<?> variantType, final UUID id) {
        // With a storage id whose method_12836 and method_12832 give "ns" and "books", and id U,
        // the path is "arcane_repo/storages/ns/books/U", so each storage has its own state.
        return "arcane_repo/storages/"
            + variantType.getStorageId().method_12836()
            + "/"
            + variantType.getStorageId().method_12832()
            + "/"
            + id;
    }

    public record Key(VariantType<?> variantType, UUID id) {
        /**
         * Encodes a key as a struct with the fields "variantType" and "id"; record equality
         * compares both components, which lets Key serve as a map key.
         */
        public static final StructEndec<Key> ENDEC = StructEndecBuilder.of(
            VariantType.ENDEC.fieldOf("variantType", Key::variantType),
            EndecUtil.UUID.fieldOf("id", Key::id),
            Key::new
        );
    }

    /**
     * A non-static inner class, so it reads the outer server when saving, and its commit callback
     * can call syncToAll on the owning component.
     */
    private class StorageState<T> extends class_18 {
        private static final KeyedEndec<Optional<BookStorage<?>>> ENDEC = new KeyedEndec(
            "storage",
            BookStorage.ENDEC.optionalOf(),
            Optional.empty()
        );
        private Optional<BookStorage<T>> storage = Optional.empty();

        private StorageState(final Optional<BookStorage<T>> storage) {
            this.setStorage(storage);
        }

        @Override
        public class_2487 method_75(final class_2487 nbt, final class_7225.class_7874 registryLookup) {
            nbt.put(
                SerializationContext.attributes(RegistriesAttribute.of(server.get().method_30611())),
                ENDEC,
                this.storage.map(s -> s)
            );

            return nbt;
        }

        @Override
        public void method_17919(final File file, final class_7225.class_7874 registryLookup) {
            // buildPath nests several directories, so the parent directories are created before
            // super saves the file.
            file.getParentFile().mkdirs();
            super.method_17919(file, registryLookup);
        }

        public Optional<BookStorage<T>> getStorage() {
            return this.storage;
        }

        public void setStorage(final @Nullable BookStorage<T> storage) {
            this.setStorage(Optional.ofNullable(storage));
        }

        private void setStorage(final Optional<BookStorage<T>> storage) {
            // The previous storage's callback is cleared with null before replacing it, so a
            // storage moved out of this state no longer triggers it or syncs.
            this.storage.ifPresent(oldStorage -> oldStorage.onCommit(null));
            this.storage = storage;

            this.storage.ifPresent(newStorage -> {
                // The commit amount is ignored; any commit calls method_80 on this state and then
                // syncToAll.
                newStorage.onCommit(amount -> {
                    this.method_80();
                    StorageTrackerComponent.this.syncToAll();
                });
            });

            this.method_80();
        }
    }
}

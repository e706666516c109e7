/*
 * Adapts a map owned elsewhere into a Fabric transfer Storage. Every read goes back to the getter,
 * and the getter's map is never mutated. Each change copies the map, edits the copy and passes it
 * to the updater. Insertion always accepts the full amount. Extraction takes at most what is
 * stored and drops keys that reach zero.
 */
package dev.bralabex.arcane_repo.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;


/**
 * An uncapped storage over a map of amounts. Each change hands an edited copy of the map to the
 * updater at once, so every MapStorage over the same map sees it; an abort hands back the snapshot.
 */
public class MapStorage<T> extends SnapshotParticipant<Map<T, Long>> implements Storage<T> {
    private final Supplier<Map<T, Long>> getter;
    private final Consumer<Map<T, Long>> updater;

    public MapStorage(Supplier<Map<T, Long>> getter, Consumer<Map<T, Long>> updater) {
        this.getter = getter;
        this.updater = updater;
    }

    /**
     * updateSnapshots runs before the map is read, so the first change in a transaction snapshots
     * the state from before that change.
     */
    private void edit(TransactionContext transaction, Consumer<Map<T, Long>> change) {
        this.updateSnapshots(transaction);
        Map<T, Long> map = new HashMap<>(this.getter.get());
        change.accept(map);
        this.updater.accept(map);
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);

        // merge adds to any existing amount: 5 stored plus 3 inserted gives 8 and returns 3. A
        // zero amount changes nothing and does not enlist in the transaction.
        if (maxAmount > 0) this.edit(transaction, map -> map.merge(resource, maxAmount, Long::sum));

        return maxAmount;
    }

    @Override
    public long extract(T resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);
        long amount = this.getter.get().getOrDefault(resource, 0L);
        // With 10 stored, asking for 4 leaves 6, while asking for 15 takes 10 and removes the key.
        long extracted = Math.max(0, Math.min(maxAmount, amount));

        if (extracted > 0) {
            this.edit(transaction, map -> {
                // Removing the entry rather than storing 0 keeps zero amounts out of the map.
                if (extracted == amount) map.remove(resource);
                else map.put(resource, amount - extracted);
            });
        }

        return extracted;
    }

    @Override
    public Iterator<StorageView<T>> iterator() {
        List<StorageView<T>> views = new ArrayList<>();

        // Views are built over a copy of the keys, so later edits do not disturb iteration.
        for (T resource : new ArrayList<>(this.getter.get().keySet())) {
            views.add(new StorageView<>() {
                @Override
                public long extract(T resource, long maxAmount, TransactionContext transaction) {
                    // A view only extracts its own resource; any other resource gets 0.
                    return resource.equals(this.getResource()) ? MapStorage.this.extract(resource, maxAmount, transaction) : 0;
                }

                @Override
                public boolean isResourceBlank() {
                    // Every view reports a non-blank resource, even after its key has been
                    // removed; its amount then reads 0.
                    return false;
                }

                @Override
                public T getResource() {
                    return resource;
                }

                @Override
                public long getAmount() {
                    return MapStorage.this.getter.get().getOrDefault(resource, 0L);
                }

                @Override
                public long getCapacity() {
                    // Matches insert, which never caps the amount.
                    return Long.MAX_VALUE;
                }
            });
        }

        return views.iterator();
    }

    @Override
    protected Map<T, Long> createSnapshot() {
        // A copy, so the edits that follow cannot change the snapshot.
        return new HashMap<>(this.getter.get());
    }

    @Override
    protected void readSnapshot(Map<T, Long> snapshot) {
        this.updater.accept(snapshot);
    }
}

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

import org.jetbrains.annotations.Nullable;

/**
 * An uncapped storage over a map of amounts. Changes go to a copy of the map, which the updater
 * receives when the outer transaction commits.
 */
public class MapStorage<T> extends SnapshotParticipant<Map<T, Long>> implements Storage<T> {
    private final Supplier<Map<T, Long>> getter;
    private final Consumer<Map<T, Long>> updater;
    private @Nullable Map<T, Long> pending;

    public MapStorage(Supplier<Map<T, Long>> getter, Consumer<Map<T, Long>> updater) {
        this.getter = getter;
        this.updater = updater;
    }

    private Map<T, Long> map() {
        return this.pending != null ? this.pending : this.getter.get();
    }

    private Map<T, Long> edit(TransactionContext transaction) {
        this.updateSnapshots(transaction);

        if (this.pending == null) this.pending = new HashMap<>(this.getter.get());

        return this.pending;
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);

        if (maxAmount > 0) this.edit(transaction).merge(resource, maxAmount, Long::sum);

        return maxAmount;
    }

    @Override
    public long extract(T resource, long maxAmount, TransactionContext transaction) {
        StoragePreconditions.notNegative(maxAmount);
        long amount = this.map().getOrDefault(resource, 0L);
        long extracted = Math.max(0, Math.min(maxAmount, amount));

        if (extracted > 0) {
            if (extracted == amount) this.edit(transaction).remove(resource);
            else this.edit(transaction).put(resource, amount - extracted);
        }

        return extracted;
    }

    @Override
    public Iterator<StorageView<T>> iterator() {
        List<StorageView<T>> views = new ArrayList<>();

        for (T resource : new ArrayList<>(this.map().keySet())) {
            views.add(new StorageView<>() {
                @Override
                public long extract(T resource, long maxAmount, TransactionContext transaction) {
                    return resource.equals(this.getResource()) ? MapStorage.this.extract(resource, maxAmount, transaction) : 0;
                }

                @Override
                public boolean isResourceBlank() {
                    return false;
                }

                @Override
                public T getResource() {
                    return resource;
                }

                @Override
                public long getAmount() {
                    return MapStorage.this.map().getOrDefault(resource, 0L);
                }

                @Override
                public long getCapacity() {
                    return Long.MAX_VALUE;
                }
            });
        }

        return views.iterator();
    }

    @Override
    protected Map<T, Long> createSnapshot() {
        return new HashMap<>(this.map());
    }

    @Override
    protected void readSnapshot(Map<T, Long> snapshot) {
        this.pending = snapshot;
    }

    @Override
    public void onClose(TransactionContext transaction, TransactionContext.Result result) {
        super.onClose(transaction, result);

        // An aborted outer transaction leaves nothing pending, so reads go back to the map.
        if (transaction.nestingDepth() == 0 && result.wasAborted()) this.pending = null;
    }

    @Override
    protected void onFinalCommit() {
        if (this.pending != null) this.updater.accept(this.pending);

        this.pending = null;
    }
}

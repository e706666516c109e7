/*
 * Exposes an inner storage for insertion only, capping the total inserted through this wrapper at
 * a budget, while extraction always returns 0. The budget is saved and restored through Fabric
 * transaction snapshots, so inserts in an aborted transaction give their share back.
 */
package dev.bralabex.arcane_repo.util;

import java.util.Iterator;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;

public class InsertionLimitedStorageWrapper<T> extends SnapshotParticipant<Long> implements Storage<T> {
    private final Storage<T> inner;
    private long maxAmount;

    public InsertionLimitedStorageWrapper(Storage<T> inner, long maxAmount) {
        this.inner = inner;
        this.maxAmount = maxAmount;
    }

    @Override
    public boolean supportsInsertion() {
        return true;
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        // Must run before maxAmount changes so the pre-insert budget is captured for a possible
        // rollback.
        this.updateSnapshots(transaction);
        // Example: with a budget of 10 and a request of 64, inner is asked for 10. Later calls
        // then ask inner for what it did not take.
        long amount = Math.min(this.maxAmount, maxAmount);
        long inserted = this.inner.insert(resource, amount, transaction);

        // Only what inner actually accepted is charged against the budget; once it reaches 0,
        // every later insert asks inner for 0.
        this.maxAmount -= inserted;

        return inserted;
    }

    @Override
    public long extract(T resource, long maxAmount, TransactionContext transaction) {
        return 0;
    }

    @Override
    public Iterator<StorageView<T>> iterator() {
        return EmptyIterator.instance();
    }

    @Override
    protected Long createSnapshot() {
        return this.maxAmount;
    }

    @Override
    protected void readSnapshot(Long snapshot) {
        this.maxAmount = snapshot;
    }
}

/*
 * Exposes an inner storage for extraction only, capping the total taken through this wrapper at a
 * budget that shrinks with each extraction. The budget takes part in Fabric transactions, so an
 * aborted transaction restores it.
 */
package dev.bralabex.arcane_repo.util;

import java.util.Iterator;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;

public class ExtractionLimitedStorageWrapper<T> extends SnapshotParticipant<Long> implements Storage<T> {
    private final Storage<T> inner;
    private long maxAmount;

    public ExtractionLimitedStorageWrapper(Storage<T> inner, long maxAmount) {
        this.inner = inner;
        this.maxAmount = maxAmount;
    }

    @Override
    public boolean supportsInsertion() {
        return false;
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        return 0;
    }

    @Override
    public long extract(T resource, long maxAmount, TransactionContext transaction) {
        // Snapshots the budget before it changes; without this, an aborted transaction would keep
        // the reduced budget.
        this.updateSnapshots(transaction);
        long amount = Math.min(this.maxAmount, maxAmount);
        long extracted = this.inner.extract(resource, amount, transaction);

        // Example: budget 10, request 64, inner yields 6, leaving 4; the next call asks inner for
        // at most 4.
        this.maxAmount -= extracted;

        return extracted;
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

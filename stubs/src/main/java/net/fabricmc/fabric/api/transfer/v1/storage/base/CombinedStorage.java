// Stand-in for Fabric API's CombinedStorage: inserts into and extracts from its parts in order.
package net.fabricmc.fabric.api.transfer.v1.storage.base;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * supportsInsertion and supportsExtraction keep Storage's default of true here even when no part
 * supports them. Fabric's CombinedStorage returns true only if some part does.
 */
public class CombinedStorage<T, S extends Storage<T>> implements Storage<T> {
    public List<S> parts;

    public CombinedStorage(List<S> parts) {
        this.parts = parts;
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        return inParts(maxAmount, (part, left) -> part.insert(resource, left, transaction));
    }

    @Override
    public long extract(T resource, long maxAmount, TransactionContext transaction) {
        return inParts(maxAmount, (part, left) -> part.extract(resource, left, transaction));
    }

    /** Moves through the parts in order until maxAmount is reached. */
    private long inParts(long maxAmount, PartMove<S> move) {
        StoragePreconditions.notNegative(maxAmount);
        long amount = 0;
        for (S part : parts) {
            amount += move.apply(part, maxAmount - amount);
            if (amount == maxAmount) break;
        }
        return amount;
    }

    private interface PartMove<S> {
        long apply(S part, long maxAmount);
    }

    @Override
    public Iterator<StorageView<T>> iterator() {
        List<StorageView<T>> views = new ArrayList<>();
        for (S part : parts) part.forEach(views::add);
        return views.iterator();
    }
}

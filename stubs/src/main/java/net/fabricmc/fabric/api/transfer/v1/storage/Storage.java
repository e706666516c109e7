// Stand-in for Fabric API's Storage (transfer API v1).
package net.fabricmc.fabric.api.transfer.v1.storage;

import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

import java.util.Collections;
import java.util.Iterator;

public interface Storage<T> extends Iterable<StorageView<T>> {
    @SuppressWarnings("unchecked")
    static <T> Storage<T> empty() {
        return (Storage<T>) Empty.INSTANCE;
    }

    default boolean supportsInsertion() {
        return true;
    }

    long insert(T resource, long maxAmount, TransactionContext transaction);

    default boolean supportsExtraction() {
        return true;
    }

    long extract(T resource, long maxAmount, TransactionContext transaction);

    @Override
    Iterator<StorageView<T>> iterator();

    /** The views that hold something. */
    default Iterable<StorageView<T>> nonEmptyViews() {
        return () -> {
            java.util.List<StorageView<T>> views = new java.util.ArrayList<>();
            // The filter runs once, when iteration starts, so a view that empties midway is still
            // returned. Fabric's non-empty iterator checks each view as it advances.
            for (StorageView<T> view : this) if (!view.isResourceBlank() && view.getAmount() > 0) views.add(view);
            return views.iterator();
        };
    }

    final class Empty implements Storage<Object> {
        static final Empty INSTANCE = new Empty();

        @Override public boolean supportsInsertion() { return false; }
        @Override public long insert(Object resource, long maxAmount, TransactionContext transaction) { return 0; }
        @Override public boolean supportsExtraction() { return false; }
        @Override public long extract(Object resource, long maxAmount, TransactionContext transaction) { return 0; }
        @Override public Iterator<StorageView<Object>> iterator() { return Collections.emptyIterator(); }
    }
}

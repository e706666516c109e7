/*
 * Routes each insert and extract to a storage chosen by the resource being moved, calling the
 * getter afresh on every call. Iteration does not reach those storages and is handed to
 * EmptyIterator.
 */
package dev.bralabex.arcane_repo.util;

import java.util.Iterator;
import java.util.function.Function;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public class ResourceDependentStorageWrapper<T> implements Storage<T> {
    private final Function<T, Storage<T>> getter;

    public ResourceDependentStorageWrapper(Function<T, Storage<T>> getter) {
        this.getter = getter;
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        // The getter must return a non-null storage for every resource offered, since its result
        // is called without a check.
        return this.getter.apply(resource).insert(resource, maxAmount, transaction);
    }

    @Override
    public long extract(T resource, long maxAmount, TransactionContext transaction) {
        return this.getter.apply(resource).extract(resource, maxAmount, transaction);
    }

    @Override
    public Iterator<StorageView<T>> iterator() {
        return EmptyIterator.instance();
    }
}

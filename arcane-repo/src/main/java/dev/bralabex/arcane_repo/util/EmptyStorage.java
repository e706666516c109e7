/*
 * Provides one shared storage that holds nothing: insertion and extraction always move 0, it
 * reports no slots, and iteration is handed to EmptyIterator.
 */
package dev.bralabex.arcane_repo.util;

import java.util.Iterator;

import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;

public class EmptyStorage<T> implements SlottedStorage<T> {
    private static final EmptyStorage INSTANCE = new EmptyStorage<>();

    private EmptyStorage() {
    }

    /**
     * One raw instance serves every T, since the class stores no T-typed state.
     */
    public static <T> EmptyStorage<T> instance() {
        return INSTANCE;
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        return 0;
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
    public int getSlotCount() {
        return 0;
    }

    @Override
    public SingleSlotStorage<T> getSlot(int slot) {
        // Any index returns null, as there are no slots.
        return null;
    }
}

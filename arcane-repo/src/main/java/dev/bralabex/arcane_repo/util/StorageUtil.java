/*
 * Moves resources between Fabric transfer storages and drops extracted items into the world. Each
 * transfer runs in a nested transaction that is committed only after its checks pass, so a failed
 * check closes it uncommitted and rolls its changes back. filter wraps a storage behind a
 * predicate, and extractFiltered uses that wrapper. scatter holds back its world drops through
 * addBubblingCallback until the outermost transaction commits.
 */
package dev.bralabex.arcane_repo.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.function.Predicate;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1264;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2338;

public class StorageUtil {
    /**
     * Inserts into the destination first, then extracts that many from the view, and takes back
     * from the destination whatever the view could not supply. Returns -1 when that excess cannot
     * be fully taken back, and otherwise the amount the destination first accepted.
     */
    public static <T> long safeTransferFromView(StorageView<T> from, Storage<T> to, T resource, long amount, Transaction transaction) {
        try(Transaction trans = transaction.openNested()) {
            long inserted = to.insert(resource, amount, trans);
            long extracted = from.extract(resource, inserted, trans);
            long leftover = inserted - extracted;
            long returned = to.extract(resource, leftover, trans);

            if(returned != leftover)
                return -1L;

            trans.commit();
            return inserted;
        }
    }

    public static <T> long safeTransfer(Storage<T> from, Storage<T> to, T resource, long amount, Transaction transaction) {
        try(Transaction trans = transaction.openNested()) {
            // Extracting first limits the insert to what the source really gave, and the unplaced
            // remainder is inserted back into the source. Example: amount 10, the source gives 10,
            // the destination accepts 7, so 3 go back and 7 is returned.
            long extracted = from.extract(resource, amount, trans);
            long inserted = to.insert(resource, extracted, trans);
            long leftover = extracted - inserted;
            long returned = from.insert(resource, leftover, trans);

            if(returned != leftover)
                return -1L;

            trans.commit();
            return inserted;
        }
    }

    public static <T> boolean safeTransferStrict(Storage<T> from, Storage<T> to, T resource, long amount, Transaction transaction) {
        try(Transaction trans = transaction.openNested()) {
            long inserted = safeTransfer(from, to, resource, amount, trans);

            // A -1 or any partial amount fails here, and closing the uncommitted transaction
            // undoes the inner transfer that safeTransfer had committed into it.
            if(inserted != amount)
                return false;

            trans.commit();
            return true;
        }
    }

    public static <T> Storage<T> filter(Storage<T> storage, Predicate<T> filter) {
        return new Storage<>() {
            @Override
            public long insert(T resource, long maxAmount, TransactionContext transaction) {
                if(!filter.test(resource))
                    return 0L;

                return storage.insert(resource, maxAmount, transaction);
            }

            @Override
            public long extract(T resource, long maxAmount, TransactionContext transaction) {
                if(!filter.test(resource))
                    return 0L;

                return storage.extract(resource, maxAmount, transaction);
            }

            @Override
            public Iterator<StorageView<T>> iterator() {
                // Matching views are collected into a list when iterator is called, so later
                // changes to the wrapped storage do not show up in that iterator.
                ArrayList<StorageView<T>> views = new ArrayList<>();

                for(StorageView<T> view : storage)
                    if(filter.test(view.getResource()))
                        views.add(view);

                return views.iterator();
            }
        };
    }

    public static <T> long extractFiltered(Storage<T> storage, Predicate<T> filter, long maxAmount, Transaction transaction) {
        long amount = 0L;
        storage = filter(storage, filter);

        for(StorageView<T> view : storage) {
            if(amount >= maxAmount)
                break;

            // Each view is asked only for the budget still left, so the sum stays within maxAmount
            // when views respect their limit. Nothing is committed here, so the caller's
            // transaction owns the result.
            amount += view.extract(view.getResource(), maxAmount - amount, transaction);
        }

        return amount;
    }

    public static long scatter(class_1937 world, class_2338 pos, Storage<ItemVariant> storage, Predicate<ItemVariant> filter, int maxDuplicateStacks, Transaction transaction) {
        HashMap<ItemVariant, Long> map = new HashMap<>();
        long totalExtracted = 0L;

        for(StorageView<ItemVariant> view : storage) {
            ItemVariant resource = view.getResource();

            if(filter.test(resource)) {
                Long prev = map.get(resource);

                if(prev == null)
                    prev = 0L;

                // The per-variant limit is maxDuplicateStacks times the item's method_7882 value,
                // and it is shared across all views through map. Example: a limit of 2 and a value
                // of 64 give 128; a first view holding 100 yields 100, so a second view is asked
                // for only 28.
                long maxAmount = maxDuplicateStacks * resource.getItem().method_7882() - prev;
                long extracted = view.extract(resource, maxAmount, transaction);
                map.put(resource, prev + extracted);
                totalExtracted += extracted;
            }
        }

        // Items drop into the world only once every level up to the outermost transaction commits,
        // so an abort at any level leaves the world untouched while the extraction rolls back.
        addBubblingCallback(transaction, result -> {
            if(result.wasCommitted()) {
                for(Map.Entry<ItemVariant, Long> entry : map.entrySet()) {
                    long amount = entry.getValue();

                    while(amount > 0L) {
                        // Each pass creates one stack capped at the item's method_7882 value and
                        // subtracts the count that stack reports, splitting the total into several
                        // stacks placed at the block's coordinates.
                        class_1799 stack = entry.getKey().toStack((int) Math.min(amount, entry.getKey().getItem().method_7882()));
                        amount -= stack.method_7947();
                        class_1264.method_5449(world, pos.method_10263(), pos.method_10264(), pos.method_10260(), stack);
                    }
                }
            }
        });

        return totalExtracted;
    }

    public static void addBubblingCallback(TransactionContext transaction, TransactionContext.OuterCloseCallback callback) {
        transaction.addCloseCallback((trans, result) -> {
            if(result.wasCommitted()) {
                // Depth 0 is the outermost transaction, where the callback is registered to run
                // after it closes. Otherwise the callback is re-attached to the parent, so an
                // abort at any level ends the chain and the callback never runs.
                int depth = trans.nestingDepth();

                if(depth == 0)
                    trans.addOuterCloseCallback(callback);
                else
                    addBubblingCallback(trans.getOpenTransaction(depth - 1), callback);
            }
        });
    }
}

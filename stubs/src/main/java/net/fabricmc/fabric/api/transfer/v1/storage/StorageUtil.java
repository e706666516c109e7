// Stand-in for Fabric API's StorageUtil (transfer API v1): only move, as Fabric writes it.
package net.fabricmc.fabric.api.transfer.v1.storage;

import net.fabricmc.fabric.api.transfer.v1.transaction.Transaction;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import org.jetbrains.annotations.Nullable;

import java.util.Objects;
import java.util.function.Predicate;

public final class StorageUtil {
    private StorageUtil() {
    }

    public static <T> long move(@Nullable Storage<T> from, @Nullable Storage<T> to, Predicate<T> filter, long maxAmount, @Nullable TransactionContext transaction) {
        // There is no negative-amount check here, unlike Fabric's move. A negative maxAmount only
        // fails once some view's extract rejects it, and it returns 0 when the source has no
        // non-empty view.
        Objects.requireNonNull(filter, "Filter may not be null");
        if (from == null || to == null) return 0;
        long totalMoved = 0;
        try (Transaction iterationTransaction = Transaction.openNested(transaction)) {
            for (StorageView<T> view : from.nonEmptyViews()) {
                T resource = view.getResource();
                if (!filter.test(resource)) continue;
                long maxExtracted;
                // How much can be extracted, then how much the target accepts; the extraction must match.
                try (Transaction extractionTest = iterationTransaction.openNested()) {
                    maxExtracted = view.extract(resource, maxAmount - totalMoved, extractionTest);
                }
                try (Transaction transfer = iterationTransaction.openNested()) {
                    long accepted = to.insert(resource, maxExtracted, transfer);
                    if (view.extract(resource, accepted, transfer) == accepted) {
                        totalMoved += accepted;
                        transfer.commit();
                    }
                }
                if (maxAmount == totalMoved) break;
            }
            iterationTransaction.commit();
        }
        return totalMoved;
    }
}

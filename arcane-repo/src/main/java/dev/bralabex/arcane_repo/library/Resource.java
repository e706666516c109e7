/*
 * A library's contents as a list of typed resource amounts, plus static helpers that edit such a
 * list in place. Entries are matched by variant type and resource, never by amount: indexOf finds
 * the first match, replace and mergeIn build on it, and find and mergeDedup read or tidy the list.
 * storage wraps a copy of a list as a transfer storage whose moves are rolled back on abort and
 * pushed through a setter on commit.
 */
package dev.bralabex.arcane_repo.library;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;

import org.jetbrains.annotations.Nullable;

/**
 * An amount of one resource of one variant type, as listed by a library's contents.
 */
public record Resource<T>(VariantType<T> variantType, T resource, long amount) {
    /**
     * The variant type is written under "variantType" and selects the resource endec.
     */
    public static final Endec<Resource<?>> ENDEC = Endec.dispatchedStruct(
            Resource::endecBuilder,
            Resource::variantType,
            VariantType.ENDEC,
            "variantType"
    );

    /**
     * Built per variant type, since the resource endec depends on it; the constructor lambda
     * captures the type because the struct itself does not encode it.
     */
    private static <T> StructEndec<Resource<T>> endecBuilder(VariantType<T> variantType) {
        return StructEndecBuilder.of(
                variantType.getResourceEndec().fieldOf("resource", Resource::resource),
                Endec.LONG.fieldOf("amount", Resource::amount),
                (resource, amount) -> new Resource<>(variantType, resource, amount)
        );
    }

    /**
     * Text used for searching, taken from the variant type's name for the resource.
     */
    public String computeSearchString() {
        return this.variantType.getResourceName(this.resource).getString();
    }

    /**
     * Returns a new record; the original is left unchanged.
     */
    public Resource<T> withAmount(long amount) {
        return new Resource<>(this.variantType, this.resource, amount);
    }

    /**
     * Same variant type and resource; the amount is ignored.
     */
    public boolean matches(Resource<?> other) {
        // Both sides are compared with equals.
        return this.variantType.equals(other.variantType) && this.resource.equals(other.resource);
    }

    /**
     * Puts the resource's amount in place of the matching entry, appending it if none matches. An
     * amount of 0 removes the entry.
     */
    public static void replace(List<Resource<?>> resources, Resource<?> resource) {
        // Found before any change, so the zero case can remove the entry in place.
        int i = indexOf(resources, resource);

        // An amount of 0 that matches nothing leaves the list unchanged.
        if (resource.amount() == 0) {
            if (i >= 0) resources.remove(i);
        } else if (i >= 0) {
            resources.set(i, resource);
        } else {
            resources.add(resource);
        }
    }

    /**
     * Adds the amount to the matching entry, or appends a new one (also with 0: the indexing
     * screen lists recipe outputs that way). An entry that falls to 0 or below is removed. The
     * resource is untyped, as callers hold it through wildcards.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static void mergeIn(List<Resource<?>> resources, VariantType<?> variantType, Object resource, long amount) {
        // Built with raw types because the resource arrives as Object; the variant type and
        // resource are stored as given.
        Resource<?> added = new Resource(variantType, resource, amount);
        int i = indexOf(resources, added);
        // Example: an entry of 5 merged with -8 gives -3, clamped to 0 below, so replace removes
        // the entry.
        long total = i >= 0 ? resources.get(i).amount() + amount : amount;

        // Only a new resource with amount 0 is appended as it is. An existing entry merged with 0
        // keeps its total, unless that total is 0, in which case replace removes it.
        if (i < 0 && amount == 0) resources.add(added);
        else replace(resources, added.withAmount(Math.max(total, 0)));
    }

    /**
     * Sums entries of the same resource into the first of them.
     */
    public static void mergeDedup(List<Resource<?>> resources) {
        // resources.size() is read again on each pass, because duplicates are removed inside the
        // loop.
        for (int i = 0; i < resources.size(); i++) {
            Resource<?> first = resources.get(i);
            long total = first.amount();

            // Walks backwards, so a removal does not shift entries not yet checked.
            for (int j = resources.size() - 1; j > i; j--) {
                if (first.matches(resources.get(j))) total += resources.remove(j).amount();
            }

            // Example: [A 3, B 1, A 2] becomes [A 5, B 1]; an entry without duplicates is
            // rewritten with its own amount.
            resources.set(i, first.withAmount(total));
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> @Nullable Resource<T> find(List<Resource<?>> resources, VariantType<T> variantType, T resource) {
        // The probe has amount 0, which matching ignores.
        int i = indexOf(resources, new Resource<>(variantType, resource, 0));

        // The cast holds because a match requires an equal variant type.
        return i >= 0 ? (Resource<T>) resources.get(i) : null;
    }

    /**
     * A linear scan that returns the first match, or -1 when nothing matches.
     */
    private static int indexOf(List<Resource<?>> resources, Resource<?> resource) {
        for (int i = 0; i < resources.size(); i++) {
            if (resources.get(i).matches(resource)) return i;
        }

        return -1;
    }

    /**
     * A client-side prediction of the library's storage: moves change a copy of the list, and the
     * copy is handed to the setter when the outer transaction commits. Inserts are uncapped.
     */
    public static <T> Storage<T> storage(VariantType<T> variantType, Supplier<List<Resource<?>>> getter, Consumer<List<Resource<?>>> setter) {
        // Each call builds a new storage from a fresh copy of the getter's list.
        return new PredictedStorage<>(variantType, getter, setter);
    }

    /**
     * The snapshot is a full copy of the list, taken once per transaction level by
     * updateSnapshots.
     */
    private static final class PredictedStorage<T> extends SnapshotParticipant<List<Resource<?>>> implements Storage<T> {
        private final VariantType<T> variantType;
        private final Consumer<List<Resource<?>>> setter;
        private List<Resource<?>> resources;
        private boolean pushPending = false;

        private PredictedStorage(VariantType<T> variantType, Supplier<List<Resource<?>>> getter, Consumer<List<Resource<?>>> setter) {
            this.variantType = variantType;
            this.setter = setter;
            // Copied, so the caller's list stays untouched until a commit reaches the setter.
            this.resources = new ArrayList<>(getter.get());
        }

        @Override
        protected List<Resource<?>> createSnapshot() {
            // A copy, so later edits cannot alter the saved state.
            return new ArrayList<>(this.resources);
        }

        @Override
        protected void readSnapshot(List<Resource<?>> snapshot) {
            // On rollback the working list becomes the saved copy itself.
            this.resources = snapshot;
        }

        private void change(TransactionContext transaction, T resource, long amount) {
            // Must run before the edit, so an abort restores the list as it was before this move.
            this.updateSnapshots(transaction);
            mergeIn(this.resources, this.variantType, resource, amount);

            // The flag keeps to one close callback per outer transaction, however many moves it
            // holds.
            if (!this.pushPending) {
                this.pushPending = true;
                transaction.addOuterCloseCallback(result -> {
                    this.pushPending = false;
                    // After an abort the snapshots have already restored the list, so nothing is
                    // pushed.
                    if (result.wasCommitted()) this.setter.accept(new ArrayList<>(this.resources));
                });
            }
        }

        @Override
        public long insert(T resource, long maxAmount, TransactionContext transaction) {
            // Any positive amount is taken in full, since the prediction has no cap.
            if (this.variantType.isResourceBlank(resource) || maxAmount <= 0) return 0;

            this.change(transaction, resource, maxAmount);
            return maxAmount;
        }

        @Override
        public long extract(T resource, long maxAmount, TransactionContext transaction) {
            Resource<T> found = find(this.resources, this.variantType, resource);
            // Example: with 10 stored, asking for 4 gives 4 and asking for 20 gives 10.
            long amount = found == null ? 0 : Math.min(found.amount(), maxAmount);

            if (amount <= 0) return 0;

            this.change(transaction, resource, -amount);
            return amount;
        }

        @Override
        @SuppressWarnings("unchecked")
        public Iterator<StorageView<T>> iterator() {
            List<StorageView<T>> views = new ArrayList<>();

            for (Resource<?> entry : this.resources) {
                // The list may hold other variant types; those entries get no view.
                if (!entry.variantType().equals(this.variantType)) continue;

                T resource = (T) entry.resource();
                views.add(new StorageView<>() {
                    @Override
                    public long extract(T resource2, long maxAmount, TransactionContext transaction) {
                        // A view extracts only its own resource and gives 0 for any other.
                        return resource.equals(resource2) ? PredictedStorage.this.extract(resource, maxAmount, transaction) : 0;
                    }

                    @Override
                    public boolean isResourceBlank() {
                        return variantType.isResourceBlank(resource);
                    }

                    @Override
                    public T getResource() {
                        return resource;
                    }

                    @Override
                    public long getAmount() {
                        // Looked up on every call, so the amount follows later moves and reads 0
                        // once the entry is gone.
                        Resource<T> found = find(resources, variantType, resource);
                        return found == null ? 0 : found.amount();
                    }

                    @Override
                    public long getCapacity() {
                        return Long.MAX_VALUE;
                    }
                });
            }

            return views.iterator();
        }
    }
}

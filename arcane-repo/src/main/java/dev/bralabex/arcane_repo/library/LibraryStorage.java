/*
 * Holds the book references for one variant type and exposes them as a single Fabric transfer
 * Storage. saveReference, deleteReference, deleteReferenceIf and clearReferences fire one
 * ContentsModifiedEvent per view of the referenced storage, signed by direction, so listeners on
 * the library's event manager can keep running totals. getStorage resolves the references into
 * BookStorageWrapper objects, which report committed transfers as events and optionally as
 * particles. TAPIStorage spreads a transfer across those wrappers in insert-priority order.
 */
package dev.bralabex.arcane_repo.library;

import com.google.common.collect.Iterables;

import dev.bralabex.arcane_repo.ArcaneRepository;
import dev.bralabex.arcane_repo.item.component.StorageReferenceComponent;
import dev.bralabex.arcane_repo.library.event.ContentsModifiedEvent;
import dev.bralabex.arcane_repo.net.StorageMoveParticlePacket;
import dev.bralabex.arcane_repo.util.ArrayUtil;
import dev.bralabex.arcane_repo.util.StorageUtil;
import dev.bralabex.arcane_repo.util.WorldEffects;

import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.function.Predicate;
import java.util.function.Supplier;

import net.fabricmc.fabric.api.transfer.v1.storage.Storage;
import net.fabricmc.fabric.api.transfer.v1.storage.StoragePreconditions;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.minecraft.class_1937;
import net.minecraft.class_2338;
import net.minecraft.class_243;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class LibraryStorage<T> {
    /**
     * Decoding turns the reference list into a HashSet, so duplicates in saved data collapse to
     * one entry; encoding writes the set back as a list in the set's iteration order.
     */
    public static final StructEndec<LibraryStorage<?>> ENDEC = StructEndecBuilder.of(
            VariantType.ENDEC.fieldOf("variantType", ls -> ls.variantType),
            BookReference.ENDEC.listOf().<Set<BookReference>>xmap(l -> new HashSet<>(l), l -> new ArrayList<>(l)).fieldOf("bookReferences", ls -> ls.bookReferences),
            LibraryStorage::new
    );

    public final VariantType<T> variantType;
    private final Set<BookReference> bookReferences;

    /**
     * Takes a wildcard type so the endec can call it; the unchecked cast relies on the decoded
     * references belonging to that type.
     */
    @SuppressWarnings("unchecked")
    private LibraryStorage(VariantType<?> variantType, Set<BookReference> bookReferences) {
        this.variantType = (VariantType<T>) variantType;
        this.bookReferences = bookReferences;
    }

    LibraryStorage(VariantType<T> variantType) {
        this(variantType, new HashSet<>());
    }

    /**
     * Only a reference not already in the set announces its contents, each view's resource and
     * amount fired as a positive delta, so rescanning a slot counts nothing twice. Null is passed
     * as the interaction position because no transfer happens here, only bookkeeping.
     */
    void saveReference(Library library, class_1937 world, class_2338 pos, int slot, StorageReferenceComponent comp) {
        BookReference ref = new BookReference(world.method_27983(), pos, slot, comp);

        if(this.bookReferences.add(ref)) {
            ref.getStorage(library, this.variantType, null).ifPresent(storage -> {
               for(StorageView<T> view : storage) {
                   ContentsModifiedEvent<T> event = new ContentsModifiedEvent<>(
                           this.variantType,
                           view.getResource(),
                           view.getAmount()
                   );

                   event.fire(library.eventManager);
               }
            });
        }
    }

    /**
     * Mirrors saveReference: the reference is rebuilt from the same four values, and only if it
     * was present are its views fired as negative deltas. If its storage no longer resolves, it is
     * still removed but no events fire.
     */
    void deleteReference(Library library, class_1937 world, class_2338 pos, int slot, StorageReferenceComponent comp) {
        BookReference ref = new BookReference(world.method_27983(), pos, slot, comp);

        if(this.bookReferences.remove(ref)) {
            ref.getStorage(library, this.variantType, null).ifPresent(storage -> {
                for(StorageView<T> view : storage) {
                    ContentsModifiedEvent<T> event = new ContentsModifiedEvent<>(
                            this.variantType,
                            view.getResource(),
                            -view.getAmount()
                    );

                    event.fire(library.eventManager);
                }
            });
        }
    }

    /**
     * Events fire inside the removeIf lambda, before the element is removed; the predicate must
     * not modify bookReferences itself, since the set is being iterated.
     */
    void deleteReferenceIf(Library library, Predicate<BookReference> predicate) {
        this.bookReferences.removeIf(ref -> {
            boolean b = predicate.test(ref);

            if(b) {
                ref.getStorage(library, this.variantType, null).ifPresent(storage -> {
                    for(StorageView<T> view : storage) {
                        ContentsModifiedEvent<T> event = new ContentsModifiedEvent<>(
                                this.variantType,
                                view.getResource(),
                                -view.getAmount()
                        );

                        event.fire(library.eventManager);
                    }
                });
            }

            return b;
        });
    }

    /**
     * Matches on pos only, ignoring slot, so all references at that position are dropped at once,
     * each firing negative deltas for its contents.
     */
    void clearReferences(Library library, class_2338 pos) {
        this.bookReferences.removeIf(ref -> {
            boolean b = ref.pos().equals(pos);

            if(b) {
                ref.getStorage(library, this.variantType, null).ifPresent(storage -> {
                    for(StorageView<T> view : storage) {
                        ContentsModifiedEvent<T> event = new ContentsModifiedEvent<>(
                                this.variantType,
                                view.getResource(),
                                -view.getAmount()
                        );

                        event.fire(library.eventManager);
                    }
                });
            }

            return b;
        });
    }

    /**
     * Builds a fresh TAPIStorage on each call from the references that still resolve. The
     * interaction position goes to every wrapper, so transfers through this storage can draw
     * particles toward or away from it.
     */
    TAPIStorage getStorage(Library library, @Nullable Supplier<class_243> interactionPos) {
        ArrayList<BookStorageWrapper<T>> containedStorages = new ArrayList<>();
        // references whose storage can no longer be resolved are dropped
        this.bookReferences.removeIf(ref -> ref.getStorage(library, this.variantType, interactionPos).map(storage -> {
            containedStorages.add(storage);
            return false;
        }).orElse(true));
        return new TAPIStorage(containedStorages.toArray(new BookStorageWrapper[0]));
    }

    /**
     * Decorates one book's storage so that any committed transfer through it, made directly or
     * through a view, is reported to the library's event manager.
     */
    static class BookStorageWrapper<T> implements Storage<T> {
        private final Library library;
        private final BookReference ref;
        private final BookStorage<T> inner;
        private final VariantType<T> variantType;
        @Nullable private final Supplier<class_243> interactionPos;

        public BookStorageWrapper(Library library, BookReference ref, BookStorage<T> inner, VariantType<T> variantType, @Nullable Supplier<class_243> interactionPos) {
            this.library = library;
            this.ref = ref;
            this.inner = inner;
            this.variantType = variantType;
            this.interactionPos = interactionPos;
        }

        /**
         * Delegates to the book's page; this is the value TAPIStorage sorts by.
         */
        public int getInsertPriority(T resource) {
            return this.inner.page.getInsertPriority(this.inner.book, resource);
        }

        /**
         * Reporting waits for the transaction callback and runs only if the result was committed,
         * so simulated or aborted inserts leave listeners untouched. A zero result registers no
         * callback at all.
         */
        public long insert(T resource, long maxAmount, TransactionContext transaction) {
            long amount = this.inner.insert(resource, maxAmount, transaction);

            if(amount > 0) {
                StorageUtil.addBubblingCallback(transaction, result -> {
                    if(result.wasCommitted()) {
                        if(this.interactionPos != null) {
                            // Particles run from the interaction point to the book's block, the
                            // direction of the insert. They need a present server and a non-null
                            // interaction position, while the event fires either way.
                            ArcaneRepository.SERVER.get().ifPresent(server -> WorldEffects.lineParticles(
                                    server.method_3847(this.ref.world()),
                                    this.interactionPos.get(),
                                    this.ref.pos().method_46558(),
                                    (v1, v2, v3) -> new StorageMoveParticlePacket(v1, v2, v3, amount)
                            ));
                        }

                        ContentsModifiedEvent<T> event = new ContentsModifiedEvent<>(this.variantType, resource, amount);
                        event.fire(this.library.eventManager);
                    }
                });
            }

            return amount;
        }

        /**
         * Same as insert, with the delta negated and the particle line reversed, from the book's
         * block to the interaction point.
         */
        public long extract(T resource, long maxAmount, TransactionContext transaction) {
            long amount = this.inner.extract(resource, maxAmount, transaction);

            if(amount > 0) {
                StorageUtil.addBubblingCallback(transaction, result -> {
                    if(result.wasCommitted()) {
                        if(this.interactionPos != null) {
                            ArcaneRepository.SERVER.get().ifPresent(server -> WorldEffects.lineParticles(
                                    server.method_3847(this.ref.world()),
                                    this.ref.pos().method_46558(),
                                    this.interactionPos.get(),
                                    (v1, v2, v3) -> new StorageMoveParticlePacket(v1, v2, v3, amount)
                            ));
                        }

                        ContentsModifiedEvent<T> event = new ContentsModifiedEvent<>(this.variantType, resource, -amount);
                        event.fire(this.library.eventManager);
                    }
                });
            }

            return amount;
        }

        /**
         * Views are wrapped one at a time as iteration proceeds, so extracting through a view goes
         * through the same commit-time reporting as extract.
         */
        @NotNull
        public Iterator<StorageView<T>> iterator() {
            Iterator<StorageView<T>> iter = this.inner.iterator();
            return new Iterator<>() {
                public boolean hasNext() {
                    return iter.hasNext();
                }

                public StorageView<T> next() {
                    return new BookStorageViewWrapper(iter.next());
                }
            };
        }

        /**
         * A non-static inner class: when reporting, it reads the enclosing wrapper's library, ref,
         * variant type and interaction position. Every method except extract passes straight
         * through.
         */
        class BookStorageViewWrapper implements StorageView<T> {
            private final StorageView<T> inner;

            private BookStorageViewWrapper(StorageView<T> inner) {
                this.inner = inner;
            }

            public long extract(T resource, long maxAmount, TransactionContext transaction) {
                long amount = this.inner.extract(resource, maxAmount, transaction);

                if(amount > 0) {
                    StorageUtil.addBubblingCallback(transaction, result -> {
                        if(result.wasCommitted()) {
                            if(BookStorageWrapper.this.interactionPos != null) {
                                ArcaneRepository.SERVER.get().ifPresent(server -> WorldEffects.lineParticles(
                                        server.method_3847(BookStorageWrapper.this.ref.world()),
                                        BookStorageWrapper.this.ref.pos().method_46558(),
                                        BookStorageWrapper.this.interactionPos.get(),
                                        (v1, v2, v3) -> new StorageMoveParticlePacket(v1, v2, v3, amount)
                                ));
                            }

                            ContentsModifiedEvent<T> event = new ContentsModifiedEvent<>(
                                    BookStorageWrapper.this.variantType,
                                    resource,
                                    -amount
                            );

                            event.fire(BookStorageWrapper.this.library.eventManager);
                        }
                    });
                }

                return amount;
            }

            public boolean isResourceBlank() {
                return this.inner.isResourceBlank();
            }

            public T getResource() {
                return this.inner.getResource();
            }

            public long getAmount() {
                return this.inner.getAmount();
            }

            public long getCapacity() {
                return this.inner.getCapacity();
            }
        }
    }

    /**
     * Aggregates the resolved book storages of one type; it holds no contents of its own and reads
     * and writes only through the wrappers.
     */
    public class TAPIStorage implements Storage<T> {
        private final BookStorageWrapper<T>[] containedStorages;

        TAPIStorage(BookStorageWrapper<T>[] containedStorages) {
            this.containedStorages = containedStorages;
        }

        /**
         * Negating the priority flips the order without a second comparator. With priorities 3, 1
         * and 2, the descending keys -3, -1, -2 put the storages in order 3, 2, 1, and ascending
         * gives 1, 2, 3.
         */
        private void sort(T resource, boolean descending) {
            ArrayUtil.sort(
                    this.containedStorages,
                    storage -> storage.getInsertPriority(resource) * (descending ? -1 : 1)
            );
        }

        @Override
        public long insert(T resource, long maxAmount, TransactionContext transaction) {
            // Negative amounts are rejected, and zero returns before the shared array is sorted.
            StoragePreconditions.notNegative(maxAmount);
            if(maxAmount == 0) return 0;
            if(maxAmount > Long.MAX_VALUE) {
                maxAmount = Long.MAX_VALUE;
            }

            // Inserts visit storages in descending insert priority and extracts in ascending
            // order; the sort mutates the shared array each call.
            this.sort(resource, true);
            long amount = 0;

            // Fills storages greedily: with maxAmount 100, a first storage taking 60 leaves 40
            // offered to the next, and the loop stops once nothing remains. All inserts share the
            // caller's transaction, so aborting it undoes every partial insert.
            for(BookStorageWrapper<T> storage : this.containedStorages) {
                if(maxAmount - amount <= 0) {
                    break;
                }

                long inserted = storage.insert(resource, maxAmount - amount, transaction);
                amount += inserted;
            }

            return amount;
        }

        @Override
        public long extract(T resource, long maxAmount, TransactionContext transaction) {
            StoragePreconditions.notNegative(maxAmount);
            if(maxAmount == 0) return 0;
            if(maxAmount > Long.MAX_VALUE) {
                maxAmount = Long.MAX_VALUE;
            }

            // The lowest insert priority is drained first, so the storages preferred for inserts
            // keep their contents longest.
            this.sort(resource, false);
            long amount = 0;

            // Same greedy loop as insert, asking each storage only for what is still missing.
            for(BookStorageWrapper<T> storage : this.containedStorages) {
                if(maxAmount - amount <= 0) {
                    break;
                }

                long extracted = storage.extract(resource, maxAmount - amount, transaction);
                amount += extracted;
            }

            return amount;
        }

        @Override
        public Iterator<StorageView<T>> iterator() {
            // Each wrapper is itself an Iterable of views, so concatenating them walks every
            // book's views in the current array order, each one wrapped for event reporting.
            return Iterables.concat((Iterable<StorageView<T>>[]) this.containedStorages).iterator();
        }
    }
}

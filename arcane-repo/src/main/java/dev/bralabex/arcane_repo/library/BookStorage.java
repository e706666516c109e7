/*
 * Stores one book's resources as a map from resource to count, plus a separate order list that
 * fixes slot indices, display order and serialized order. put and remove keep the map and the list
 * in step. The store takes part in Fabric transfer transactions: insert and extract call
 * updateSnapshots before changing anything, snapshots are full copies, and readSnapshot restores
 * them on abort. Capacity and filtering come from the owning StorageTypePage, read from the stored
 * book.
 */
package dev.bralabex.arcane_repo.library;

import dev.bralabex.arcane_repo.item.custom.book.ArcaneBook;
import dev.bralabex.arcane_repo.item.custom.page.TypePageItem;
import dev.bralabex.arcane_repo.item.custom.page.type.StorageTypePage;
import dev.bralabex.arcane_repo.util.EndecUtil;
import dev.bralabex.arcane_repo.util.StorageUtil;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;
import io.wispforest.owo.serialization.CodecUtils;
import io.wispforest.owo.serialization.endec.MinecraftEndecs;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.function.Consumer;

import net.fabricmc.fabric.api.transfer.v1.item.ItemVariant;
import net.fabricmc.fabric.api.transfer.v1.storage.SlottedStorage;
import net.fabricmc.fabric.api.transfer.v1.storage.StorageView;
import net.fabricmc.fabric.api.transfer.v1.storage.base.SingleSlotStorage;
import net.fabricmc.fabric.api.transfer.v1.transaction.TransactionContext;
import net.fabricmc.fabric.api.transfer.v1.transaction.base.SnapshotParticipant;
import net.minecraft.class_7923;

import org.jetbrains.annotations.Nullable;

public class BookStorage<T> extends SnapshotParticipant<BookStorage<T>> implements SlottedStorage<T> {
    /**
     * Dispatches on the page item, encoded through its registry entry, so that each page gets its
     * own struct from buildEndec; the cast assumes the decoded entry is a StorageTypePage.
     */
    public static final Endec<BookStorage<?>> ENDEC =
            Endec.dispatchedStruct((page) -> buildEndec((StorageTypePage<Object>) page),
                    (sc) -> sc.page,
                    MinecraftEndecs.ofRegistry(class_7923.field_41178),
                    "page");

    public final StorageTypePage<T> page;
    public final ItemVariant book;
    /**
     * Count per resource; order lists the same resources, with the newest at the front.
     */
    private final Map<T, Long> resources;
    private final List<T> order;
    /**
     * Callback that receives the moved amount after a committed insert or extract; copy and
     * subList do not carry it over.
     */
    private Optional<Consumer<Long>> onCommit = Optional.empty();

    /**
     * Refuses a book whose type page differs from the given page. This check also runs on decode,
     * copy and subList, because they all build through this constructor.
     */
    private BookStorage(StorageTypePage<T> page,
                        ItemVariant book,
                        Map<T, Long> resources,
                        List<T> order) {
        TypePageItem actualPage = ArcaneBook.getTypePage(book);

        if (!actualPage.equals(page))
            throw new IllegalStateException(
                    "Storage created for a book with a mismatched type page! Expected " +
                            page.getClass().toString() +
                            " but got " +
                            actualPage.getClass().toString());

        this.page = page;
        this.book = book;
        this.resources = resources;
        this.order = order;
    }

    public BookStorage(StorageTypePage<T> page, ItemVariant book) {
        this(page, book, new HashMap<>(), new ArrayList<>());
    }

    /**
     * Replaces any earlier callback; passing null clears it.
     */
    public void onCommit(@Nullable Consumer<Long> callback) {
        this.onCommit = Optional.ofNullable(callback);
    }

    public int size() {
        return this.resources.size();
    }

    public boolean isEmpty() {
        return this.size() <= 0;
    }

    public boolean has(T resource) {
        return this.resources.containsKey(resource);
    }

    /**
     * Pairs the resource at index i of the order with its count; an index outside the order
     * throws.
     */
    public BigStack<T> getStack(int i) {
        T resource = this.order.get(i);
        Long amount = this.resources.get(resource);

        return new BigStack<>(resource, amount);
    }

    public T getResource(int i) {
        return this.order.get(i);
    }

    public long getAmount(T resource) {
        return this.resources.getOrDefault(resource, 0L);
    }

    public @Nullable Long get(T resource) {
        return this.resources.get(resource);
    }

    /**
     * Only a resource that is new goes to the front of the order. After put(A), put(B) the order
     * is [B, A], and a later put(A, 5) updates the count without moving A.
     */
    public @Nullable Long put(T resource, long amount) {
        Long prev = this.resources.put(resource, amount);

        if (prev == null) this.order.addFirst(resource);

        return prev;
    }

    /**
     * Drops the resource from the order only if it was present in the map.
     */
    public @Nullable Long remove(T resource) {
        Long prev = this.resources.remove(resource);

        if (prev != null) this.order.remove(resource);

        return prev;
    }

    public Map<T, Long> viewResources() {
        return Collections.unmodifiableMap(this.resources);
    }

    public List<T> viewOrder() {
        return Collections.unmodifiableList(this.order);
    }

    /**
     * Sums every count; this is the total that the entry limit is checked against.
     */
    public long getFullness() {
        long result = 0;

        for (long count : this.resources.values()) result += count;

        return result;
    }

    /**
     * Counts distinct resources through the order list, matching getSlotCount.
     */
    public int getTypes() {
        return this.order.size();
    }

    /**
     * Collections.rotate with distance 1 turns [A, B, C] into [C, A, B], and -1 turns it into [B,
     * C, A].
     */
    public void rotate(int distance) {
        Collections.rotate(this.order, distance);
    }

    /**
     * New collections, so later changes to one copy do not reach the other; this also serves as
     * the transaction snapshot.
     */
    public BookStorage<T> copy() {
        return new BookStorage<>(this.page, this.book, new HashMap<>(this.resources), new ArrayList<>(this.order));
    }

    /**
     * fromIndex is inclusive and toIndex exclusive; the counts for the chosen resources are taken
     * from this storage.
     */
    public BookStorage<T> subList(int fromIndex, int toIndex) {
        BookStorage<T> result = new BookStorage<>(this.page, this.book);

        result.order.addAll(this.order.subList(fromIndex, toIndex));

        for (T resource : result.order) result.resources.put(resource, this.resources.get(resource));

        return result;
    }

    /**
     * Ignores the book and the callback; two storages with the same counts in a different order
     * are not equal.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof BookStorage other &&
                (other.page.equals(this.page) &&
                        other.resources.equals(this.resources) &&
                        other.order.equals(this.order));
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.page, this.resources, this.order);
    }

    /**
     * Writes the book and one stack per resource, in order. Decoding rebuilds the map and order in
     * list order, so slot positions survive a round trip. If a resource appears twice in a decoded
     * list, the map keeps the last amount while the order lists it twice.
     */
    public static <T> StructEndec<BookStorage<T>> buildEndec(StorageTypePage<T> page) {
        return StructEndecBuilder.of(
                CodecUtils.toEndec(ItemVariant.CODEC).fieldOf("book", sc -> sc.book),
                EndecUtil.safeListOf(BigStack.getEndec(page.variantType),
                        bigStack -> "{" + page.variantType.getResourceName(bigStack.resource()) + ":" + bigStack.amount() + "}")
                        .fieldOf("stacks",
                                sc -> sc.order.stream()
                                        .map(resource -> new BigStack<>(resource, sc.get(resource)))
                                        .toList()),
                (book, stacks) -> {
                    HashMap<T, Long> resources = new HashMap<>();
                    ArrayList<T> order = new ArrayList<>();

                    for (BigStack<T> stack : stacks) {
                        resources.put(stack.resource, stack.amount);
                        order.add(stack.resource);
                    }

                    return new BookStorage<>(page, book, resources, order);
                });
    }

    public record BigStack<T>(T resource, long amount) {
        public static <T> StructEndec<BigStack<T>> getEndec(VariantType<T> variantType) {
            return StructEndecBuilder.of(
                    variantType.getResourceEndec().fieldOf("resource", BigStack::resource),
                    Endec.LONG.fieldOf("amount", BigStack::amount),
                    BigStack::new
            );
        }
    }

    @Override
    protected BookStorage<T> createSnapshot() {
        return this.copy();
    }

    /**
     * Clears and refills the final collections in place instead of replacing them.
     */
    @Override
    protected void readSnapshot(BookStorage<T> snapshot) {
        this.resources.clear();
        this.order.clear();
        this.resources.putAll(snapshot.resources);
        this.order.addAll(snapshot.order);
    }

    @Override
    public long insert(T resource, long maxAmount, TransactionContext transaction) {
        if (this.page.variantType.isResourceBlank(resource) || maxAmount <= 0) return 0;
        if (maxAmount > Long.MAX_VALUE) maxAmount = Long.MAX_VALUE;

        // The filter is checked before updateSnapshots, so a refused resource leaves no snapshot
        // in the transaction.
        if (!this.page.canInsert(this.book, resource)) return 0;

        this.updateSnapshots(transaction);

        // A resource not yet held is refused once the number of types has reached max_types;
        // resources already held can still grow.
        if (this.page.getMaxTypes(this.book) <= this.order.size() && !this.resources.containsKey(resource)) return 0;

        long maxFullness = this.page.getMaxEntries(this.book);
        // Capped by the space left: with a limit of 2000, a total of 1500 and a request of 800,
        // 500 is inserted.
        long amount = Math.min(maxAmount, maxFullness - this.getFullness());

        if (amount == 0) return 0;

        this.put(resource, this.getAmount(resource) + amount);
        // Each successful call registers a callback that reports the amount only if the
        // transaction result was committed.
        this.onCommit.ifPresent(onCommit -> StorageUtil.addBubblingCallback(transaction,
                result -> {
                    if (result.wasCommitted()) onCommit.accept(amount);
                }));

        return amount;
    }

    @Override
    public long extract(T resource, long maxAmount, TransactionContext transaction) {
        if (this.page.variantType.isResourceBlank(resource) || maxAmount <= 0) return 0;
        if (maxAmount > Long.MAX_VALUE) maxAmount = Long.MAX_VALUE;

        this.updateSnapshots(transaction);

        // Capped by what is stored: with 5 stored and 8 requested, 5 is taken.
        long amount = Math.min(maxAmount, this.getAmount(resource));

        if (amount == 0) return 0;

        // Taking everything removes the resource from both the map and the order, so its slot
        // disappears and later slots shift down.
        if (amount >= this.getAmount(resource)) this.remove(resource);
        else this.put(resource, this.getAmount(resource) - amount);

        this.onCommit.ifPresent(onCommit -> StorageUtil.addBubblingCallback(transaction,
                result -> {
                    if (result.wasCommitted()) onCommit.accept(amount);
                }));

        return amount;
    }

    /**
     * Slot indices follow the order list, so put, remove and rotate change which resource a slot
     * holds.
     */
    @Override
    public int getSlotCount() {
        return this.order.size();
    }

    @Override
    public SingleSlotStorage<T> getSlot(int slot) {
        // The view looks up its resource by index on every call, so after the order changes it
        // reports whatever resource now sits at that slot. Insert and extract refuse any other
        // resource.
        return new SingleSlotStorage<>() {
            @Override
            public long insert(T resource, long maxAmount, TransactionContext transaction) {
                if (!resource.equals(this.getResource())) return 0;

                return BookStorage.this.insert(resource, maxAmount, transaction);
            }

            @Override
            public long extract(T resource, long maxAmount, TransactionContext transaction) {
                if (!resource.equals(this.getResource())) return 0;

                return BookStorage.this.extract(resource, maxAmount, transaction);
            }

            @Override
            public boolean isResourceBlank() {
                return BookStorage.this.page.variantType.isResourceBlank(this.getResource());
            }

            @Override
            public T getResource() {
                return BookStorage.this.getResource(slot);
            }

            @Override
            public long getAmount() {
                return BookStorage.this.getAmount(this.getResource());
            }

            @Override
            public long getCapacity() {
                // Free space plus this slot's own amount: with a limit of 2000, a total of 1500
                // and 300 in this slot, the capacity is 800.
                return BookStorage.this.page.getMaxEntries(BookStorage.this.book) - BookStorage.this.getFullness() +
                        this.getAmount();
            }
        };
    }

    @Override
    public Iterator<StorageView<T>> iterator() {
        // Iterates a copy of the order, so an extract that removes a resource during iteration
        // does not disturb the loop.
        Iterator<T> iter = new ArrayList<>(this.order).iterator();

        return new Iterator<>() {
            @Override
            public boolean hasNext() {
                return iter.hasNext();
            }

            @Override
            public StorageView<T> next() {
                T curr = iter.next();

                // Each view stays tied to its resource, and reads the amount and capacity live.
                return new StorageView<>() {
                    @Override
                    public long extract(T resource, long maxAmount, TransactionContext transaction) {
                        if (!resource.equals(curr)) return 0;

                        return BookStorage.this.extract(resource, maxAmount, transaction);
                    }

                    @Override
                    public boolean isResourceBlank() {
                        return BookStorage.this.page.variantType.isResourceBlank(curr);
                    }

                    @Override
                    public T getResource() {
                        return curr;
                    }

                    @Override
                    public long getAmount() {
                        return BookStorage.this.getAmount(curr);
                    }

                    @Override
                    public long getCapacity() {
                        return BookStorage.this.page.getMaxEntries(BookStorage.this.book) -
                                BookStorage.this.getFullness() + this.getAmount();
                    }
                };
            }
        };
    }
}

/*
 * Keeps a count for each resource in a map alongside a list that gives each resource an index, so
 * contents can be read both by key and by position. put and remove change both structures
 * together: a resource enters the list only when it was absent from the map, and leaves only when
 * it was present. copy, subList and rotate build new instances and leave this one unchanged.
 * getEndec encodes both fields, so decoded contents keep their order.
 */
package dev.bralabex.arcane_repo.util;

import dev.bralabex.arcane_repo.library.BookStorage.BigStack;

import io.wispforest.endec.Endec;
import io.wispforest.endec.StructEndec;
import io.wispforest.endec.impl.StructEndecBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public final class StorageContents<T> implements IStorageContents<T> {
    /**
     * Amount held for each resource; has, size and put all treat the presence of a key as
     * membership.
     */
    private final Map<T, Long> resources;
    /**
     * Index order used by getStack, getResource, subList and rotate.
     */
    private final List<T> order;

    private StorageContents(Map<T, Long> resources, List<T> order) {
        this.resources = resources;
        this.order = order;
    }

    public StorageContents() {
        this(new HashMap<>(), new ArrayList<>());
    }

    @Override
    public int size() {
        return this.resources.size();
    }

    @Override
    public boolean has(T resource) {
        return this.resources.containsKey(resource);
    }

    @Override
    public BigStack<T> getStack(int i) {
        T resource = this.order.get(i);
        Long amount = this.resources.get(resource);

        return new BigStack<>(resource, amount);
    }

    @Override
    public T getResource(int i) {
        return this.order.get(i);
    }

    @Override
    public @Nullable Long get(T resource) {
        return this.resources.get(resource);
    }

    @Override
    public @Nullable Long put(T resource, long amount) {
        Long prev = this.resources.put(resource, amount);

        // A new resource goes to index 0 and shifts every existing index up by one, while updating
        // an existing resource keeps its position. Example: order [a, b] with put(c, 5) gives [c,
        // a, b].
        if(prev == null)
            this.order.addFirst(resource);

        return prev;
    }

    @Override
    public @Nullable Long remove(T resource) {
        Long prev = this.resources.remove(resource);

        if(prev != null)
            this.order.remove(resource);

        return prev;
    }

    @Override
    public Map<T, Long> viewResources() {
        return Collections.unmodifiableMap(this.resources);
    }

    @Override
    public List<T> viewOrder() {
        return Collections.unmodifiableList(this.order);
    }

    @Override
    public long getFullness() {
        long result = 0L;

        for(long count : this.resources.values())
            result += count;

        return result;
    }

    @Override
    public StorageContents<T> copy() {
        return new StorageContents<>(new HashMap<>(this.resources), new ArrayList<>(this.order));
    }

    @Override
    public StorageContents<T> subList(int fromIndex, int toIndex) {
        StorageContents<T> result = new StorageContents<>();
        // Takes order positions from fromIndex inclusive to toIndex exclusive and copies their
        // amounts, so the result is independent of this instance.
        result.order.addAll(this.order.subList(fromIndex, toIndex));

        for(T resource : result.order)
            result.resources.put(resource, this.resources.get(resource));

        return result;
    }

    @Override
    public StorageContents<T> rotate(int distance) {
        StorageContents<T> result = this.copy();
        // Only the order moves, and amounts are untouched: rotating [a, b, c] by 1 gives [c, a,
        // b].
        Collections.rotate(result.order, distance);

        return result;
    }

    @Override
    public boolean equals(Object obj) {
        // The same amounts in a different order are not equal, which matches hashCode, since it
        // also covers the order.
        return obj instanceof StorageContents other
                && (other.resources.equals(this.resources)
                && other.order.equals(this.order));
    }

    @Override
    public int hashCode() {
        return Objects.hash(this.resources, this.order);
    }

    public static <T> StructEndec<StorageContents<T>> getEndec(Endec<T> resourceEndec) {
        return StructEndecBuilder.of(
                EndecUtil.map(resourceEndec, Endec.LONG).fieldOf("resources", sc -> sc.resources),
                resourceEndec.listOf().fieldOf("order", sc -> sc.order),
                StorageContents::new
        );
    }
}

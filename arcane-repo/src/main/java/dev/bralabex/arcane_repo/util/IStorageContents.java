/*
 * Pairs keyed access by resource (has, get, put, remove) with indexed access by display position
 * (getStack, getResource, viewOrder). copy, subList and rotate give new contents.
 */
package dev.bralabex.arcane_repo.util;

import dev.bralabex.arcane_repo.library.BookStorage.BigStack;

import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Resources with amounts, in a display order. rotate returns a rotated copy.
 */
public interface IStorageContents<T> {
    int size();

    default boolean isEmpty() {
        // A size of zero or below counts as empty.
        return this.size() <= 0;
    }

    boolean has(T resource);

    BigStack<T> getStack(int i);

    T getResource(int i);

    /**
     * Returns null when the resource has no entry.
     */
    @Nullable Long get(T resource);

    @Nullable Long put(T resource, long amount);

    @Nullable Long remove(T resource);

    Map<T, Long> viewResources();

    List<T> viewOrder();

    long getFullness();

    IStorageContents<T> copy();

    IStorageContents<T> subList(int fromIndex, int toIndex);

    IStorageContents<T> rotate(int distance);
}

/*
 * Sorts an array in place by an int key with Arrays.sort, which is stable for objects, so equal
 * keys keep their order.
 */
package dev.bralabex.arcane_repo.util;

import java.util.Arrays;
import java.util.Comparator;
import java.util.function.ToIntFunction;

public class ArrayUtil {
    /**
     * Sorts in place, ascending by key.
     */
    public static <T> void sort(T[] array, ToIntFunction<T> key) {
        Arrays.sort(array, Comparator.comparingInt(key));
    }
}

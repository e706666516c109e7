package dev.bralabex.arcane_repo.util;

import java.util.function.ToIntFunction;

public class ArrayUtil {
    /**
     * Sorts in place, ascending by key. Each key is computed once.
     */
    public static <T> void quickSort(T[] array, ToIntFunction<T> key) {
        int[] keys = new int[array.length];

        for (int i = 0; i < array.length; i++) keys[i] = key.applyAsInt(array[i]);

        quickSort(array, keys, 0, array.length - 1);
    }

    private static <T> void quickSort(T[] array, int[] keys, int low, int high) {
        if (low >= high) return;

        int pivot = keys[(low + high) >>> 1];
        int i = low;
        int j = high;

        while (i <= j) {
            while (keys[i] < pivot) i++;
            while (keys[j] > pivot) j--;

            if (i <= j) {
                T element = array[i];
                array[i] = array[j];
                array[j] = element;

                int k = keys[i];
                keys[i++] = keys[j];
                keys[j--] = k;
            }
        }

        quickSort(array, keys, low, j);
        quickSort(array, keys, i, high);
    }
}

/*
 * Stand-in for the support library's shrunk name of its growing-array helper, which the library
 * keeps to itself: appends an element at a given size, growing the array when it is full.
 */
package android.support.v7.b.a;

import java.util.Arrays;

final class c {
    private c() {}

    static int[] a(int[] array, int currentSize, int element) {
        if (currentSize + 1 > array.length) {
            array = Arrays.copyOf(array, Math.max(currentSize * 2, currentSize + 1));
        }
        array[currentSize] = element;
        return array;
    }

    static <T> T[] a(T[] array, int currentSize, T element) {
        if (currentSize + 1 > array.length) {
            array = Arrays.copyOf(array, Math.max(currentSize * 2, currentSize + 1));
        }
        array[currentSize] = element;
        return array;
    }
}

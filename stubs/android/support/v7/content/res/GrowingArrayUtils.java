/*
 * Stand-in for appcompat's GrowingArrayUtils, which support library 28 keeps to itself in another
 * package: appends an element at a given size, growing the array when it is full.
 */
package android.support.v7.content.res;

import java.util.Arrays;

final class GrowingArrayUtils {
    private GrowingArrayUtils() {}

    static int[] append(int[] array, int currentSize, int element) {
        if (currentSize + 1 > array.length) {
            array = Arrays.copyOf(array, Math.max(currentSize * 2, currentSize + 1));
        }
        array[currentSize] = element;
        return array;
    }

    static <T> T[] append(T[] array, int currentSize, T element) {
        if (currentSize + 1 > array.length) {
            array = Arrays.copyOf(array, Math.max(currentSize * 2, currentSize + 1));
        }
        array[currentSize] = element;
        return array;
    }
}

/*
 * Copies an iterable into an array whose element type is chosen at runtime.
 */
package com.ixvevio.core.utility;

import java.lang.reflect.Array;
import java.util.ArrayList;

public final class IterableUtil {
    private IterableUtil() {
    }

    /**
     * Copies the items into a new array of the given element type, in iteration order.
     */
    @SuppressWarnings("unchecked")
    public static <T> T[] toArray(Iterable<T> iterable, Class<T> type) {
        final ArrayList<T> list = new ArrayList<T>();
        for (T item : iterable) {
            list.add(item);
        }

        // Array.newInstance makes an exactly sized array of the given class, so the result is a
        // true T[], and it has zero length when the iterable is empty.
        return list.toArray((T[]) Array.newInstance(type, list.size()));
    }
}

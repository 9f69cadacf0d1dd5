/*
 * Each query walks the iterable once, in iteration order, testing items with Predicate.select.
 * firstOrDefault and any stop at the first match and all stops at the first miss, while the single
 * variants walk on to catch a second match.
 */
package com.ixvevio.core.utility;

import com.ixvevio.core.common.Predicate;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * Queries over lists and iterables, checked with a Predicate.
 */
public final class ListUtil {
    private ListUtil() {
    }

    public static boolean isNullOrEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    /**
     * Adds the item only if the list does not already contain it.
     */
    public static <T> void safeAdd(List<T> list, T item) {
        // contains compares with equals, so an equal but distinct object is kept out as well. The
        // check scans the whole list on each call.
        if (!list.contains(item)) {
            list.add(item);
        }
    }

    public static <T> T firstOrDefault(Iterable<T> iterable) {
        final Iterator<T> iterator = iterable.iterator();
        // An empty iterable and one whose first item is null both give null, so the caller cannot
        // tell the two cases apart.
        return iterator.hasNext() ? iterator.next() : null;
    }

    public static <T> T firstOrDefault(Iterable<T> iterable, Predicate<? super T> predicate) {
        for (T item : iterable) {
            if (predicate.select(item)) {
                return item;
            }
        }

        return null;
    }

    public static <T> boolean any(Iterable<T> iterable, Predicate<? super T> predicate) {
        for (T item : iterable) {
            if (predicate.select(item)) {
                return true;
            }
        }

        return false;
    }

    /**
     * True for an empty iterable.
     */
    public static <T> boolean all(Iterable<T> iterable, Predicate<? super T> predicate) {
        for (T item : iterable) {
            if (!predicate.select(item)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the only matching item, or null when none matches.
     *
     * @throws UnsupportedOperationException when more than one item matches
     */
    public static <T> T singleOrDefault(Iterable<T> iterable, Predicate<? super T> predicate) {
        // found is kept apart from result because a matching item may itself be null.
        T result = null;
        boolean found = false;
        for (T item : iterable) {
            if (predicate.select(item)) {
                // A second match throws at once without reading further; over [2, 4, 5] with an
                // even test, the call stops at 4.
                if (found) {
                    throw new UnsupportedOperationException("More than one item matches the predicate");
                }

                result = item;
                found = true;
            }
        }

        return result;
    }

    /**
     * Returns the only matching item.
     *
     * @throws UnsupportedOperationException when no item or more than one item matches
     */
    public static <T> T single(Iterable<T> iterable, Predicate<? super T> predicate) {
        T result = null;
        boolean found = false;
        for (T item : iterable) {
            if (predicate.select(item)) {
                if (found) {
                    throw new UnsupportedOperationException("More than one item matches the predicate");
                }

                result = item;
                found = true;
            }
        }

        // found, not result, decides the no-match case, so a single matching null item is returned
        // rather than treated as missing.
        if (!found) {
            throw new UnsupportedOperationException("No item matches the predicate");
        }

        return result;
    }
}

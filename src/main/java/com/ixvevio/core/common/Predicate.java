/*
 * A test on one item; select returns whether the item matches.
 */
package com.ixvevio.core.common;

public interface Predicate<T> {
    boolean select(T item);
}

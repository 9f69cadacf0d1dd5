/*
 * The shared view of the primitive lists; getValuesType names the boxed class of their element
 * type.
 */
package com.ixvevio.core.model;

/**
 * A growable list of primitive values of one type.
 */
public interface IValues<T> {
    Class<T> getValuesType();

    int size();

    void clear();
}

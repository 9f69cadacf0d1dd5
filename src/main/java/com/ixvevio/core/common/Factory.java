/*
 * A producer of T values that takes no arguments, so code can put off building an object.
 */
package com.ixvevio.core.common;

public interface Factory<T> {
    T create();
}

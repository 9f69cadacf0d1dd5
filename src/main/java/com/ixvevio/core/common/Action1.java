/*
 * A callback that takes one argument and returns nothing, so behaviour can be passed as a value.
 */
package com.ixvevio.core.common;

public interface Action1<T> {
    void execute(T arg);
}

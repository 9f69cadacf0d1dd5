/*
 * A callback that takes two arguments, which may be of different types, and returns nothing.
 */
package com.ixvevio.core.common;

public interface Action2<T, T1> {
    void execute(T arg1, T1 arg2);
}

/*
 * A one-argument function: func maps a T to a T1, as ProjectionCollection's selector does.
 */
package com.ixvevio.core.common;

public interface Func1<T, T1> {
    T1 func(T arg);
}

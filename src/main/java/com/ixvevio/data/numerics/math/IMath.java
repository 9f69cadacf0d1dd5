/*
 * Generic code gets an IMath from GenericMathFactory and sends every comparison, conversion and
 * arithmetic step on T values through it.
 */
package com.ixvevio.data.numerics.math;

/**
 * Arithmetic on values of type T, so generic code can compute without knowing the boxed type.
 */
public interface IMath<T> {
    T getMinValue();

    T getMaxValue();

    T getZeroValue();

    T max(T f, T s);

    T min(T f, T s);

    boolean isNan(T p);

    double toDouble(T p);

    T fromDouble(double p);

    T mult(T p, double m);

    T mult(T p, int m);

    T add(T f, T s);

    T substract(T f, T s);

    T inc(T p);

    T dec(T p);

    int compare(T f, T s);
}

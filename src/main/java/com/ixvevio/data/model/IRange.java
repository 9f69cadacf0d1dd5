/*
 * Contract for mutable ranges, with typed and double views of both ends, limited setting,
 * clipping, growth and change observers. getMath supplies the arithmetic on T. For example,
 * growBy(0.1, 0.2) on [10, 20] gives [9, 22].
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.IMath;

/**
 * A mutable range from Min to Max. Observers are told of every change of either end.
 */
public interface IRange<T extends Comparable<T>> {
    T getMin();

    T getMax();

    void setMin(T min);

    void setMax(T max);

    void setMinMax(T min, T max);

    void setMinMaxDouble(double min, double max);

    /**
     * Sets min and max, each kept inside limit.
     */
    void setMinMaxWithLimit(double min, double max, IRange<T> limit);

    void set(IRange<T> range);

    double getMinAsDouble();

    double getMaxAsDouble();

    /**
     * Max minus Min.
     */
    T getDiff();

    /**
     * True when both ends hold real values (not null, NaN or infinite).
     */
    boolean getIsDefined();

    /**
     * True when Min is not above Max.
     */
    boolean getIsMinMaxValid();

    boolean getIsZero();

    IMath<T> getMath();

    /**
     * Widens the range by the given fractions of its size: min goes down by minFraction, max up by
     * maxFraction.
     */
    void growBy(double minFraction, double maxFraction);

    /**
     * Moves each end that lies outside maximumRange onto its bound.
     */
    void clipTo(IRange<T> maximumRange);

    void clipTo(IRange<T> maximumRange, RangeClipMode clipMode);

    void addRangeChangeObserver(IRangeChangeObserver<T> observer);

    void removeRangeChangeObserver(IRangeChangeObserver<T> observer);

    /**
     * DateRange, DoubleRange and FloatRange implement this with their copy constructors and never
     * throw.
     */
    IRange<T> clone() throws CloneNotSupportedException;
}

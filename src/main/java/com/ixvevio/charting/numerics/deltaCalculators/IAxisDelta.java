package com.ixvevio.charting.numerics.deltaCalculators;

/**
 * A minor and a major tick spacing.
 */
public interface IAxisDelta<T extends Comparable<T>>
{
    T getMinorDelta();

    T getMajorDelta();
}

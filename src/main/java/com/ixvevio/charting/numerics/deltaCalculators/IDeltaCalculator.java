package com.ixvevio.charting.numerics.deltaCalculators;

/**
 * Picks tick spacings for the range from start to end, with at most maxTicksCount major ticks.
 */
public interface IDeltaCalculator<T extends Comparable<T>>
{
    IAxisDelta<T> getDeltaFromRange(Comparable start, Comparable end, int minorsPerMajor, int maxTicksCount);
}

/*
 * Supplies one shared date calculator, created on first request, which turns each range bound into
 * a long with ComparableUtil.toDate and Date.getTime, so spacing is chosen on millisecond
 * timestamps.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.ComparableUtil;

public final class DateDeltaCalculator extends DateDeltaCalculatorBase
{
    private static DateDeltaCalculator instance;

    public static DateDeltaCalculator instance()
    {
        DateDeltaCalculator instance = DateDeltaCalculator.instance;
        if (instance == null)
        {
            DateDeltaCalculator.instance = instance = new DateDeltaCalculator();
        }
        return instance;
    }

    private DateDeltaCalculator() { }

    @Override
    protected long getTicks(Comparable value)
    {
        return ComparableUtil.toDate(value).getTime();
    }
}

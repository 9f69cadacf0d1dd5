package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.ComparableUtil;

public abstract class NumericDeltaCalculatorBase implements IDeltaCalculator<Double>
{
    @Override
    public IAxisDelta<Double> getDeltaFromRange(Comparable start, Comparable end, int minorsPerMajor, int maxTicksCount)
    {
        return calculateDeltaInternal(ComparableUtil.toDouble(start), ComparableUtil.toDouble(end), minorsPerMajor, maxTicksCount);
    }

    protected abstract IAxisDelta<Double> calculateDeltaInternal(double start, double end, int minorsPerMajor, int maxTicksCount);
}

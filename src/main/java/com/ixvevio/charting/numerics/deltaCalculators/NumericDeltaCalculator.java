/*
 * Shared calculator for linear numeric axes that computes spacing with a new NiceDoubleScale for
 * each request, so no result carries over between calls.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

public class NumericDeltaCalculator extends NumericDeltaCalculatorBase
{
    private static NumericDeltaCalculator instance;

    public static NumericDeltaCalculator instance()
    {
        NumericDeltaCalculator instance = NumericDeltaCalculator.instance;
        if (instance == null)
        {
            NumericDeltaCalculator.instance = instance = new NumericDeltaCalculator();
        }
        return instance;
    }

    private NumericDeltaCalculator() { }

    @Override
    protected IAxisDelta<Double> calculateDeltaInternal(double start, double end, int minorsPerMajor, int maxTicksCount)
    {
        NiceDoubleScale niceScale = new NiceDoubleScale(start, end, minorsPerMajor, maxTicksCount);
        // Must run before the spacing is read; without it the scale still returns its initial zero
        // minor and major.
        niceScale.calculateDelta();
        return niceScale.getTickSpacing();
    }
}

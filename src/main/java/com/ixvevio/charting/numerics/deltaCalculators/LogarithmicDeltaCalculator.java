/*
 * Shared calculator that hands each request to a new NiceLogScale built from the range, the
 * configured logarithmic base and the tick settings, then returns that scale's spacing.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

public final class LogarithmicDeltaCalculator extends NumericDeltaCalculatorBase
{
    private static LogarithmicDeltaCalculator instance;

    public static LogarithmicDeltaCalculator instance()
    {
        LogarithmicDeltaCalculator instance = LogarithmicDeltaCalculator.instance;
        if (instance == null)
        {
            LogarithmicDeltaCalculator.instance = instance = new LogarithmicDeltaCalculator();
        }
        return instance;
    }

    /**
     * Defaults to 10. Because callers share the single instance, setLogarithmicBase changes the
     * base for every later request from any caller.
     */
    private double logarithmicBase = 10;

    private LogarithmicDeltaCalculator() { }

    public final double getLogarithmicBase()
    {
        return logarithmicBase;
    }

    public final void setLogarithmicBase(double logarithmicBase)
    {
        this.logarithmicBase = logarithmicBase;
    }

    @Override
    protected IAxisDelta<Double> calculateDeltaInternal(double start, double end, int minorsPerMajor, int maxTicksCount)
    {
        NiceLogScale logScale = new NiceLogScale(start, end, logarithmicBase, minorsPerMajor, maxTicksCount);
        logScale.calculateDelta();
        return logScale.getTickSpacing();
    }
}

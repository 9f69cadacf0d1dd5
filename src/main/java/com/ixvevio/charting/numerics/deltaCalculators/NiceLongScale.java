/*
 * Integer form of the nice-scale logic: the constructor runs the whole calculation at once,
 * choosing a rounded major step and a range aligned to it for long bounds. DateDeltaCalculatorBase
 * uses it on raw timestamps or on year counts. Each getTickSpacing call builds a new AxisDelta
 * from the stored step.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.LongRange;

class NiceLongScale
{
    private final long min;
    private final long max;
    private final int minorsPerMajor;
    private final int maxTicks;

    private LongRange niceRange;
    private long tickSpacing;

    public NiceLongScale(long min, long max, int minorsPerMajor)
    {
        // Defaults to 10 ticks, which is 9 intervals.
        this(min, max, minorsPerMajor, 10);
    }

    public NiceLongScale(long min, long max, int minorsPerMajor, int maxTicks)
    {
        Guard.isTrue(minorsPerMajor >= 1, "MinorsPerMajor must be greater than or equal to 2");
        this.min = min;
        this.max = max;
        this.minorsPerMajor = minorsPerMajor;
        this.maxTicks = maxTicks;
        calculate();
    }

    public final AxisDelta<Long> getTickSpacing()
    {
        // Integer division: a step smaller than minorsPerMajor gives a minor of 0, for example
        // step 1 with 5 minors per major.
        return new AxisDelta<Long>(tickSpacing / minorsPerMajor, tickSpacing);
    }

    public final LongRange getNiceRange()
    {
        return niceRange;
    }

    private void calculate()
    {
        final int maxIntervals = Math.max(maxTicks - 1, 1);
        long range = max - min;
        // Integer division gives 0 for narrow spans: a range of 0 makes niceNum return 1, and 1 /
        // 7 is 0. The fallback step of 1 keeps the divisions below from failing. Example: 0 to 37
        // with 8 ticks rounds 37 up to 50, and 50 / 7 is 7, which snaps to 10.
        long spread = niceNum(range, false) / maxIntervals;
        long tickSpacing = spread > 0L ? niceNum(spread, true) : 1;
        this.tickSpacing = tickSpacing;
        // Division truncates toward zero, so both bounds move toward zero onto a step multiple.
        // With step 10, 0 to 37 becomes 0 to 30, and a min of -37 becomes -30.
        long minValue = min / tickSpacing * tickSpacing;
        long maxValue = max / tickSpacing * tickSpacing;
        this.niceRange = new LongRange(minValue, maxValue);
    }

    private long niceNum(double range, boolean round)
    {
        /*
        * Finds a "nice" number approximately equal to range Rounds the number if round = true Takes
        * the ceiling if round = false.
        */
        final double exponent; // exponent of range
        final double fraction; // fractional part of range
        final long niceFraction; // nice, rounded fraction

        exponent = range > 0d ? Math.floor(Math.log10(range)) : 0;
        fraction = DoubleUtil.roundOff(range / Math.pow(10.0, exponent), 1, true);

        if (round)
        {
            if (fraction < 1.5)
            {
                niceFraction = 1;
            }
            else if (fraction < 3)
            {
                niceFraction = 2;
            }
            else if (fraction < 7)
            {
                niceFraction = 5;
            }
            else
            {
                niceFraction = 10;
            }
        }
        else
        {
            if (fraction <= 1)
            {
                niceFraction = 1;
            }
            else if (fraction <= 2)
            {
                niceFraction = 2;
            }
            else if (fraction <= 5)
            {
                niceFraction = 5;
            }
            else
            {
                niceFraction = 10;
            }
        }
        return (long)(niceFraction * Math.pow(10.0, exponent));
    }
}

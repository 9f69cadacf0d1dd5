/*
 * Computes, for a double span, a rounded major step, a minor step that splits it into
 * minorsPerMajor parts, and a widened range aligned to that step. The constructor only stores the
 * inputs. calculateDelta must run before getTickSpacing and getNiceRange hold anything but the
 * initial zero delta and the fresh range.
 */
package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.DoubleRange;

@SuppressWarnings( { "WeakerAccess" })
class NiceDoubleScale
{
    protected final double minDelta;
    protected final double maxDelta;
    protected final DoubleRange niceRange;
    protected final AxisDelta<Double> tickDelta;
    protected final int minorsPerMajor;
    protected final int maxTicks;

    NiceDoubleScale(double minDelta, double maxDelta, int minorsPerMajor, int maxTicks)
    {
        Guard.isTrue(minorsPerMajor >= 1, "MinorsPerMajor must be greater than or equal to 2");
        this.minDelta = minDelta;
        this.maxDelta = maxDelta;
        this.niceRange = new DoubleRange();
        this.tickDelta = new AxisDelta<Double>(0d, 0d);
        this.minorsPerMajor = minorsPerMajor;
        // Stored as the number of intervals, one fewer than the tick count, and kept at least 1 so
        // calculateDelta never divides by zero.
        this.maxTicks = Math.max(maxTicks - 1, 1);
    }

    public final AxisDelta<Double> getTickSpacing()
    {
        // Returns the same object every time, so a later calculateDelta call overwrites values a
        // caller already holds.
        return tickDelta;
    }

    public final DoubleRange getNiceRange()
    {
        return niceRange;
    }

    public void calculateDelta()
    {
        // Example: 0 to 87 with 8 ticks gives 7 intervals. The span rounds up to 100, and 100 / 7
        // is about 14.3, which snaps to 10. The minor with 5 per major is then 2, and flooring and
        // ceiling to the step give a nice range of 0 to 90.
        final double range = niceNum(maxDelta - minDelta, false);
        double tickSpacing = niceNum(range / maxTicks, true);

        final double minValue = Math.floor(minDelta / tickSpacing) * tickSpacing;
        final double maxValue = Math.ceil(maxDelta / tickSpacing) * tickSpacing;

        double minor = tickSpacing / minorsPerMajor;
        tickDelta.setMinorMajorDelta(minor, tickSpacing);
        this.niceRange.setMinMaxDouble(minValue, maxValue);
    }

    protected final double niceNum(double range, boolean round)
    {
        /*
        * Finds a "nice" number approximately equal to range Rounds the number if round = true Takes
        * the ceiling if round = false.
        */
        final double exponent; // exponent of range
        final double fraction; // fractional part of range
        double niceFraction; // nice, rounded fraction

        // A zero or negative range gets exponent 0 and a fraction no greater than 1, so both modes
        // return 1.
        exponent = range > 0d ? Math.floor(Math.log10(range)) : 0;
        fraction = DoubleUtil.roundOff(range / Math.pow(10.0, exponent), 1, true);

        // This mode snaps to the nearest of 1, 2, 5 or 10, with cut points at 1.5, 3 and 7. The
        // other mode takes the smallest of them that is not below the fraction.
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
        return niceFraction * Math.pow(10.0, exponent);
    }
}

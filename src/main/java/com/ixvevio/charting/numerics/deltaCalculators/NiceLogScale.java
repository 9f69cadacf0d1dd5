package com.ixvevio.charting.numerics.deltaCalculators;

import com.ixvevio.core.utility.DoubleUtil;

/**
 * NiceDoubleScale over the exponents of min and max. The spacings are in exponents, and the major
 * spacing is at least one whole exponent.
 */
class NiceLogScale extends NiceDoubleScale
{
    NiceLogScale(double min, double max, double logarithmicBase, int minorsPerMajor, int maxTicks)
    {
        super(DoubleUtil.log(min, logarithmicBase), DoubleUtil.log(max, logarithmicBase), minorsPerMajor, maxTicks);
    }

    @Override
    public void calculateDelta()
    {
        // For example, 1..1e12 in base 10 with 8 ticks spans 12 exponents, which gives a major
        // spacing of 2 exponents; 1..100 gives 0.2, which is raised to 1.
        final double range = niceNum(maxDelta - minDelta, false);
        final double tickSpacing = Math.max(1d, niceNum(range / maxTicks, true));

        final double minValue = Math.floor(minDelta / tickSpacing) * tickSpacing;
        final double maxValue = Math.ceil(maxDelta / tickSpacing) * tickSpacing;

        tickDelta.setMinorMajorDelta(tickSpacing / minorsPerMajor, tickSpacing);
        niceRange.setMinMaxDouble(minValue, maxValue);
    }
}

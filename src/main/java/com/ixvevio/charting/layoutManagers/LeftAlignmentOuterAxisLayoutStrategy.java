/*
 * Writes its summed width to leftOuterAreaSize and lines axes up leftward from the given right, so
 * sizes 40 and 25 with right 100 take 60 to 100 and 35 to 60.
 */
package com.ixvevio.charting.layoutManagers;

/**
 * Left axes outside the chart center; the first one touches the center.
 */
public class LeftAlignmentOuterAxisLayoutStrategy extends AxisLayoutStrategyBase
{
    public LeftAlignmentOuterAxisLayoutStrategy()
    {
        super(false);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState)
    {
        chartLayoutState.leftOuterAreaSize = measureAxesSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom)
    {
        layoutVerticalAxes(right, -1, top, bottom);
    }
}

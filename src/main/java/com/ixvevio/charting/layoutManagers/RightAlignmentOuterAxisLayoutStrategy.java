/*
 * Writes its summed width to rightOuterAreaSize and lines axes up rightward from the given left,
 * so sizes 40 and 25 with left 800 take 800 to 840 and 840 to 865.
 */
package com.ixvevio.charting.layoutManagers;

/**
 * Right axes outside the chart center; the first one touches the center.
 */
public class RightAlignmentOuterAxisLayoutStrategy extends AxisLayoutStrategyBase
{
    public RightAlignmentOuterAxisLayoutStrategy()
    {
        super(false);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState)
    {
        chartLayoutState.rightOuterAreaSize = measureAxesSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom)
    {
        layoutVerticalAxes(left, 1, top, bottom);
    }
}

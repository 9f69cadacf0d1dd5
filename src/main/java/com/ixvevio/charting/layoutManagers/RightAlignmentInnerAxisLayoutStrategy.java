/*
 * Writes its summed width to rightInnerAreaSize and lines axes up leftward from the given right,
 * so sizes 40 and 25 with right 800 take 760 to 800 and 735 to 760.
 */
package com.ixvevio.charting.layoutManagers;

/**
 * Right center axes inside the chart center; the first one sits on its right edge.
 */
public class RightAlignmentInnerAxisLayoutStrategy extends AxisLayoutStrategyBase
{
    public RightAlignmentInnerAxisLayoutStrategy()
    {
        super(false);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState)
    {
        chartLayoutState.rightInnerAreaSize = measureAxesSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom)
    {
        layoutVerticalAxes(right, -1, top, bottom);
    }
}

/*
 * Writes its summed width to leftInnerAreaSize and lines axes up rightward from the given left, so
 * sizes 40 and 25 with left 0 take 0 to 40 and 40 to 65.
 */
package com.ixvevio.charting.layoutManagers;

/**
 * Left center axes inside the chart center; the first one sits on its left edge.
 */
public class LeftAlignmentInnerAxisLayoutStrategy extends AxisLayoutStrategyBase
{
    public LeftAlignmentInnerAxisLayoutStrategy()
    {
        super(false);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState)
    {
        chartLayoutState.leftInnerAreaSize = measureAxesSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom)
    {
        layoutVerticalAxes(left, 1, top, bottom);
    }
}

/*
 * Writes its summed height to topInnerAreaSize and stacks axes downward from the given top, so
 * sizes 30 and 20 with top 0 take 0 to 30 and 30 to 50.
 */
package com.ixvevio.charting.layoutManagers;

/**
 * Top center axes inside the chart center; the first one sits on its top edge.
 */
public class TopAlignmentInnerAxisLayoutStrategy extends AxisLayoutStrategyBase
{
    public TopAlignmentInnerAxisLayoutStrategy()
    {
        super(true);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState)
    {
        chartLayoutState.topInnerAreaSize = measureAxesSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom)
    {
        layoutHorizontalAxes(top, 1, left, right);
    }
}

/*
 * Writes its summed height to topOuterAreaSize and stacks axes upward from the given bottom, so
 * sizes 30 and 20 with bottom 50 take 20 to 50 and 0 to 20.
 */
package com.ixvevio.charting.layoutManagers;

/**
 * Top axes outside the chart center; the first one touches the center.
 */
public class TopAlignmentOuterAxisLayoutStrategy extends AxisLayoutStrategyBase
{
    public TopAlignmentOuterAxisLayoutStrategy()
    {
        super(true);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState)
    {
        chartLayoutState.topOuterAreaSize = measureAxesSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom)
    {
        layoutHorizontalAxes(bottom, -1, left, right);
    }
}

/*
 * Writes its summed height to bottomOuterAreaSize and stacks axes downward from the given top, so
 * sizes 30 and 20 with top 500 take 500 to 530 and 530 to 550.
 */
package com.ixvevio.charting.layoutManagers;

/**
 * Bottom axes outside the chart center; the first one touches the center.
 */
public class BottomAlignmentOuterAxisLayoutStrategy extends AxisLayoutStrategyBase
{
    public BottomAlignmentOuterAxisLayoutStrategy()
    {
        super(true);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState)
    {
        chartLayoutState.bottomOuterAreaSize = measureAxesSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom)
    {
        layoutHorizontalAxes(top, 1, left, right);
    }
}

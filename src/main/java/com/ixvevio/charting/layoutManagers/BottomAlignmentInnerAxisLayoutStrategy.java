/*
 * Writes its summed height to bottomInnerAreaSize and stacks axes upward from the given bottom, so
 * sizes 30 and 20 with bottom 500 take 470 to 500 and 450 to 470.
 */
package com.ixvevio.charting.layoutManagers;

/**
 * Bottom center axes inside the chart center; the first one sits on its bottom edge.
 */
public class BottomAlignmentInnerAxisLayoutStrategy extends AxisLayoutStrategyBase
{
    public BottomAlignmentInnerAxisLayoutStrategy()
    {
        super(true);
    }

    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState)
    {
        chartLayoutState.bottomInnerAreaSize = measureAxesSize();
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom)
    {
        layoutHorizontalAxes(bottom, -1, left, right);
    }
}

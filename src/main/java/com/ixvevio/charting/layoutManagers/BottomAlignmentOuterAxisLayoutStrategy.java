package com.ixvevio.charting.layoutManagers;

public class BottomAlignmentOuterAxisLayoutStrategy extends AxisLayoutStrategyBase
{
    @Override
    public void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState)
    {
        throw new UnsupportedOperationException("part 4");
    }

    @Override
    public void layoutAxes(int left, int top, int right, int bottom)
    {
        throw new UnsupportedOperationException("part 4");
    }
}

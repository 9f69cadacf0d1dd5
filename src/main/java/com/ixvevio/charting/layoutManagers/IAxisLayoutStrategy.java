/*
 * Implemented by the eight side strategies; measureAxes must run before layoutAxes, since in them
 * placement reads the axis sizes that measuring refreshes.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.IAxis;

/**
 * Measures and places the axes on one side of the chart. measureAxes writes the space they need
 * into the layout state, and layoutAxes places them within the given bounds.
 */
public interface IAxisLayoutStrategy
{
    void addAxis(IAxis axis);

    void removeAxis(IAxis axis);

    void measureAxes(int availableWidth, int availableHeight, ChartLayoutState chartLayoutState);

    void layoutAxes(int left, int top, int right, int bottom);
}

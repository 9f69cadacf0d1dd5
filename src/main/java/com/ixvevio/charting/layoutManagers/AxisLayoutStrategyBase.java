package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the axes of one side in the order they were added; subclasses measure and place them.
 */
abstract class AxisLayoutStrategyBase implements IAxisLayoutStrategy
{
    protected final List<IAxis> axes = new ArrayList<>();

    @Override
    public final void addAxis(IAxis axis)
    {
        axes.add(axis);
    }

    @Override
    public final void removeAxis(IAxis axis)
    {
        axes.remove(axis);
    }
}

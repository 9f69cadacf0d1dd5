/*
 * Gives the side strategies their shared mechanics: axes join a list in arrival order and take the
 * side's orientation, measuring sums their sizes, and placing walks the list from a starting edge
 * so each axis occupies axisSize pixels beside the one before. Measuring must come before placing,
 * because measureAxesSize calls updateAxisMeasurements, which fills the axisSize that the layout
 * loops read.
 */
package com.ixvevio.charting.layoutManagers;

import android.widget.LinearLayout;

import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the axes of one side in the order they were added; subclasses measure and place them.
 * The first axis is placed at the edge the strategy starts from, and each further axis next to
 * the one before.
 */
abstract class AxisLayoutStrategyBase implements IAxisLayoutStrategy
{
    /**
     * List order is stacking order: index 0 is always placed at the starting edge.
     */
    protected final List<IAxis> axes = new ArrayList<>();

    private final int orientation;

    /**
     * Top and bottom strategies hold horizontal axes, left and right ones vertical axes.
     */
    protected AxisLayoutStrategyBase(boolean isHorizontal)
    {
        this.orientation = isHorizontal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL;
    }

    /**
     * The side decides the orientation of the axis, so a Y axis on the right becomes vertical.
     */
    @Override
    public final void addAxis(IAxis axis)
    {
        axes.add(axis);
        axis.setOrientation(orientation);
    }

    @Override
    public final void removeAxis(IAxis axis)
    {
        // Removing an axis that is not held leaves the list unchanged; the orientation set on add
        // stays on the axis.
        axes.remove(axis);
    }

    /**
     * Measures every axis and returns the sum of their sizes: two axes 40 and 25 wide need 65.
     */
    protected final int measureAxesSize()
    {
        int size = 0;
        for (int i = 0, count = axes.size(); i < count; i++)
        {
            final IAxis axis = axes.get(i);
            // Refreshes the axis's own measurement first, so the size summed below is current.
            axis.updateAxisMeasurements();
            size += axis.getAxisLayoutState().axisSize;
        }
        return size;
    }

    /**
     * Places vertical axes side by side, the first one at x = edge, going right for direction 1 and
     * left for -1.
     */
    protected final void layoutVerticalAxes(int edge, int direction, int top, int bottom)
    {
        for (int i = 0, count = axes.size(); i < count; i++)
        {
            final IAxis axis = axes.get(i);
            // With edge 100, direction -1 and a 40-pixel axis, next is 60 and the axis gets 60 to
            // 100; min and max keep left below right for either direction.
            final int next = edge + direction * axis.getAxisLayoutState().axisSize;
            axis.layoutArea(Math.min(edge, next), top, Math.max(edge, next), bottom);
            edge = next;
        }
    }

    /**
     * Stacks horizontal axes, the first one at y = edge, going down for direction 1 and up for -1.
     */
    protected final void layoutHorizontalAxes(int edge, int direction, int left, int right)
    {
        for (int i = 0, count = axes.size(); i < count; i++)
        {
            final IAxis axis = axes.get(i);
            // Same walk vertically: edge 0, direction 1 and sizes 30 then 20 give bands 0 to 30
            // and 30 to 50.
            final int next = edge + direction * axis.getAxisLayoutState().axisSize;
            axis.layoutArea(left, Math.min(edge, next), right, Math.max(edge, next));
            edge = next;
        }
    }
}

/*
 * Mutable per-axis result that a layout manager writes and the layout strategies read; it holds
 * only the measured thickness.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * What an axis layout manager measured for its axis, read by the chart layout strategies.
 */
public final class AxisLayoutState {
    /**
     * Thickness of the axis in pixels: its height when horizontal, its width when vertical.
     */
    public int axisSize;

    /**
     * A GONE axis clears its state so that it takes no space.
     */
    public void clear() {
        axisSize = 0;
    }
}

/*
 * Lists the orientations an axis title can be given.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * Auto follows the axis orientation.
 */
public enum AxisTitleOrientation {
    Horizontal,
    Vertical,
    Auto
}

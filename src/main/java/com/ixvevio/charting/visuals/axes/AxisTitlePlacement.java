/*
 * Lists title placements; Auto is the only one defined.
 */
package com.ixvevio.charting.visuals.axes;

public enum AxisTitlePlacement {
    Auto
}

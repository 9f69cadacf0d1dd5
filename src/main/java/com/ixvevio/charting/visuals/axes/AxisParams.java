/*
 * Plain mutable record with public fields and no logic, filled field by field by its user.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * The axis settings a coordinate calculator is built from. viewportDimension is the axis length
 * in pixels and offset its distance from the series area along the axis.
 */
public final class AxisParams {
    public boolean flipCoordinates;
    public boolean isXAxis;
    public boolean isHorizontalAxis;
    public int viewportDimension;
    public int offset;
}

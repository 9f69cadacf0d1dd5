/*
 * Four fixed sides plus Auto, which is resolved by the kind of axis.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * The side of the chart an axis is placed on. Auto puts an X axis at the bottom and any other
 * axis on the right.
 */
public enum AxisAlignment {
    Left,
    Right,
    Top,
    Bottom,
    Auto
}

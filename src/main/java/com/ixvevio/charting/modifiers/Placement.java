package com.ixvevio.charting.modifiers;

/**
 * Where a marker is placed relative to the touch point.
 */
public enum Placement {
    Top,
    Bottom,
    Left,
    Right,
    TopLeft,
    TopRight,
    BottomRight,
    BottomLeft
}

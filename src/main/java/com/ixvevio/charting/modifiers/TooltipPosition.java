package com.ixvevio.charting.modifiers;

/**
 * Where a tooltip is shown relative to the touch point.
 */
public enum TooltipPosition {
    TopRight,
    BottomLeft,
    BottomRight
}

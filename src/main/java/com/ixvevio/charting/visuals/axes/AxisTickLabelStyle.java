/*
 * Holds the gravity and four pixel margins that every tick label of an axis shares, as public
 * final fields set once by the constructor, so an instance never changes after it is created.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * Gravity and margins, in pixels, of every tick label of an axis.
 */
public final class AxisTickLabelStyle {
    public final int gravity;
    public final int leftMargin;
    public final int topMargin;
    public final int rightMargin;
    public final int bottomMargin;

    public AxisTickLabelStyle(int gravity, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        this.gravity = gravity;
        this.leftMargin = leftMargin;
        this.topMargin = topMargin;
        this.rightMargin = rightMargin;
        this.bottomMargin = bottomMargin;
    }
}

/*
 * Adds a two-pass layout to an axis renderer component: it first measures against the axis, then
 * arranges within a given rect.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

/**
 * A component that measures itself from the axis and is then arranged within a given rect.
 */
abstract class LayoutableAxisRendererComponent extends AxisRendererComponent {
    public abstract void measure(IAxis axis);

    public abstract void arrange(Rect rect, IAxis axis);
}

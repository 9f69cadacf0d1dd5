/*
 * A callback given the axis and its visible range before and after each change.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.data.model.IRange;

public interface VisibleRangeChangeListener {
    /**
     * isAnimating is true while the change comes from a running range animation.
     */
    void onVisibleRangeChanged(IAxisCore axis, IRange oldRange, IRange newRange, boolean isAnimating);
}

/*
 * Defines the gesture-facing range operations of an axis: zooming and scrolling by pixels, zooming
 * by data deltas, scrolling only the min or only the max side, and clipping one range to another
 * by a ClipMode.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.data.model.IRange;

/**
 * Zooms, scrolls and clips ranges of an axis in place, converting pixels with the axis's current
 * coordinate calculator.
 */
public interface IAxisInteractivityHelper {
    void zoom(IRange range, float lowerCoord, float upperCoord);

    void zoomBy(IRange range, double minDelta, double maxDelta);

    void scroll(IRange range, float delta);

    void scrollInMinDirection(IRange range, float delta);

    void scrollInMaxDirection(IRange range, float delta);

    <T extends Comparable<T>> void clipRange(IRange<T> rangeToBeClipped, IRange<T> clippingRange, ClipMode clipMode);
}

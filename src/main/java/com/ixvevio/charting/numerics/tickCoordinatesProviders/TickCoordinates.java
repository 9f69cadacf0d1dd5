package com.ixvevio.charting.numerics.tickCoordinatesProviders;

import com.ixvevio.core.model.FloatValues;

/**
 * Pixel coordinates of the major and minor ticks of an axis, in tick order.
 */
public final class TickCoordinates {
    private final FloatValues majorTickCoordinates = new FloatValues();
    private final FloatValues minorTickCoordinates = new FloatValues();

    public FloatValues getMajorTickCoordinates() {
        return majorTickCoordinates;
    }

    public FloatValues getMinorTickCoordinates() {
        return minorTickCoordinates;
    }
}

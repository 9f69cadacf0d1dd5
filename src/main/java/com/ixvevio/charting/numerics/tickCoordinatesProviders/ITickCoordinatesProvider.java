package com.ixvevio.charting.numerics.tickCoordinatesProviders;

import com.ixvevio.charting.numerics.IAxisProviderBase;

/**
 * Converts the ticks of the axis it is attached to into pixel coordinates.
 */
public interface ITickCoordinatesProvider extends IAxisProviderBase {
    /**
     * Recomputes the coordinates from the axis's current ticks and coordinate calculator.
     */
    void update();

    TickCoordinates getTickCoordinates();
}

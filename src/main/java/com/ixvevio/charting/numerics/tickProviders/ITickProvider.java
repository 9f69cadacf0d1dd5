package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.IAxisProviderBase;

/**
 * Works out the tick values of the axis it is attached to.
 */
public interface ITickProvider extends IAxisProviderBase {
    /**
     * Recomputes the ticks from the axis's current visible range and tick settings.
     */
    void update();

    AxisTicks getTicks();
}

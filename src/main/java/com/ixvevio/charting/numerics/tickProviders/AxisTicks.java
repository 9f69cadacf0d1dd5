package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

/**
 * Tick values of an axis. The culling priorities hold one entry per major tick, in the same
 * order.
 */
public final class AxisTicks {
    private final DoubleValues majorTicks = new DoubleValues();
    private final DoubleValues minorTicks = new DoubleValues();
    private final IntegerValues cullingPriorities = new IntegerValues();

    public DoubleValues getMajorTicks() {
        return majorTicks;
    }

    public DoubleValues getMinorTicks() {
        return minorTicks;
    }

    public IntegerValues getCullingPriorities() {
        return cullingPriorities;
    }
}

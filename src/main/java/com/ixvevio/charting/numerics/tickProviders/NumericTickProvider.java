package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.visuals.axes.IAxis;

/**
 * Places ticks at multiples of the major and minor deltas within the visible range. It serves
 * numeric axes and category axes, whose values are bar indices.
 */
public class NumericTickProvider extends AxisProviderBase<IAxis> implements ITickProvider {
    private final AxisTicks ticks = new AxisTicks();

    public NumericTickProvider() {
        super(IAxis.class);
    }

    @Override
    public final AxisTicks getTicks() {
        return ticks;
    }

    @Override
    public void update() {
        throw new UnsupportedOperationException("part 4");
    }
}

/*
 * Computes major and minor tick positions for an axis each time update is called. It reads the
 * axis's visible range and takes the two deltas either from the auto-tick calculator or from the
 * axis's fixed deltas. For a category axis it rounds them up to whole numbers, then fills the
 * shared AxisTicks with every multiple of each delta inside the range. The same AxisTicks object
 * is cleared and refilled on every update, so getTicks always shows the latest pass. Culling
 * priorities are resized to match the major tick count.
 */
package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.numerics.deltaCalculators.IAxisDelta;
import com.ixvevio.charting.numerics.deltaCalculators.NumericDeltaCalculator;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.data.model.IRange;

import java.util.Arrays;

/**
 * Places ticks at multiples of the major and minor deltas within the visible range. It serves
 * numeric axes and category axes, whose values are bar indices.
 */
public class NumericTickProvider extends AxisProviderBase<IAxis> implements ITickProvider {
    /**
     * Measured in units of delta, so it moves an index end by a tiny fraction only; it adds an
     * extra tick only when a range end lies within 1e-9 of a multiple.
     */
    private static final double INDEX_TOLERANCE = 1e-9;

    /**
     * Owned by this provider and handed out by reference; each update overwrites it in place
     * rather than replacing it.
     */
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
        final IRange visibleRange = axis.getVisibleRange();
        final double min = visibleRange.getMinAsDouble();
        final double max = visibleRange.getMaxAsDouble();

        double majorDelta;
        double minorDelta;
        if (axis.getAutoTicks()) {
            final IAxisDelta<Double> delta = NumericDeltaCalculator.instance().getDeltaFromRange(min, max, axis.getMinorsPerMajor(), axis.getMaxAutoTicks());
            majorDelta = delta.getMajorDelta();
            minorDelta = delta.getMinorDelta();
        } else {
            majorDelta = ComparableUtil.toDouble(axis.getMajorDelta());
            minorDelta = ComparableUtil.toDouble(axis.getMinorDelta());
        }

        if (axis.isCategoryAxis()) {
            // Bars sit at whole indices, so a category axis ticks at whole bars only. A major delta
            // of 0.5 becomes 1.
            majorDelta = Math.max(1d, Math.ceil(majorDelta));
            minorDelta = Math.max(1d, Math.ceil(minorDelta));
        }

        updateTicks(ticks.getMajorTicks(), min, max, majorDelta);
        updateTicks(ticks.getMinorTicks(), min, max, minorDelta);

        // Every label has the same culling priority.
        final IntegerValues cullingPriorities = ticks.getCullingPriorities();
        final int majorTicksCount = ticks.getMajorTicks().size();
        cullingPriorities.setSize(majorTicksCount);
        Arrays.fill(cullingPriorities.getItemsArray(), 0, majorTicksCount, 0);
    }

    private static void updateTicks(DoubleValues ticks, double min, double max, double delta) {
        ticks.clear();
        // A zero, negative or undefined delta gives no ticks.
        if (!(delta > 0)) {
            return;
        }

        // Indices of the first and last multiples of delta inside the range. The tolerance keeps a
        // tick at a range end despite rounding (0.3 / 0.1 gives 2.9999999999999996).
        final double first = Math.ceil(min / delta - INDEX_TOLERANCE);
        final double last = Math.floor(max / delta + INDEX_TOLERANCE);
        // Ends the pass when the range holds no multiple of delta. For example, min 0.3, max 0.4
        // and delta 1 give first 1 and last 0. It also catches NaN from an undefined range end.
        if (!(last >= first)) {
            return;
        }

        // Worked example: min 0.25, max 1.0, delta 0.25 give first = ceil(1 - 1e-9) = 1 and last =
        // floor(4 + 1e-9) = 4, so count is 4 and the ticks are 0.25, 0.5, 0.75 and 1.0.
        final int count = (int) (last - first) + 1;
        ticks.setSize(count);
        final double[] items = ticks.getItemsArray();
        for (int i = 0; i < count; i++) {
            // Each tick is its index times delta rather than a running sum, so rounding error does
            // not build up along the axis.
            items[i] = (first + i) * delta;
        }
    }
}

package com.ixvevio.charting.numerics.tickProviders;

import com.ixvevio.charting.numerics.AxisProviderBase;
import com.ixvevio.charting.numerics.deltaCalculators.IAxisDelta;
import com.ixvevio.charting.numerics.deltaCalculators.LogarithmicDeltaCalculator;
import com.ixvevio.charting.visuals.axes.LogarithmicNumericAxis;
import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DoubleUtil;
import com.ixvevio.data.model.IRange;

import java.util.Arrays;

/**
 * Places ticks at whole multiples of the deltas in exponent space. With base 10 and a major delta
 * of 1, the major ticks of 1..1000 are 1, 10, 100 and 1000.
 */
public class LogarithmicNumericTickProvider extends AxisProviderBase<LogarithmicNumericAxis> implements ITickProvider {
    private static final double INDEX_TOLERANCE = 1e-9;

    private final AxisTicks ticks = new AxisTicks();

    public LogarithmicNumericTickProvider() {
        super(LogarithmicNumericAxis.class);
    }

    @Override
    public final AxisTicks getTicks() {
        return ticks;
    }

    @Override
    public void update() {
        final double logBase = axis.getLogarithmicBase();
        final IRange visibleRange = axis.getVisibleRange();
        final double min = visibleRange.getMinAsDouble();
        final double max = visibleRange.getMaxAsDouble();

        final double majorDelta;
        final double minorDelta;
        if (axis.getAutoTicks()) {
            // The calculator is shared, so its base is set before every use.
            final LogarithmicDeltaCalculator calculator = LogarithmicDeltaCalculator.instance();
            calculator.setLogarithmicBase(logBase);
            final IAxisDelta<Double> delta = calculator.getDeltaFromRange(min, max, axis.getMinorsPerMajor(), axis.getMaxAutoTicks());
            majorDelta = delta.getMajorDelta();
            minorDelta = delta.getMinorDelta();
        } else {
            // Deltas set on the axis are read as exponents too.
            majorDelta = ComparableUtil.toDouble(axis.getMajorDelta());
            minorDelta = ComparableUtil.toDouble(axis.getMinorDelta());
        }

        final double expMin = DoubleUtil.log(min, logBase);
        final double expMax = DoubleUtil.log(max, logBase);

        updateTicks(ticks.getMajorTicks(), expMin, expMax, majorDelta, logBase);
        updateTicks(ticks.getMinorTicks(), expMin, expMax, minorDelta, logBase);

        // Every label has the same culling priority.
        final IntegerValues cullingPriorities = ticks.getCullingPriorities();
        final int majorTicksCount = ticks.getMajorTicks().size();
        cullingPriorities.setSize(majorTicksCount);
        Arrays.fill(cullingPriorities.getItemsArray(), 0, majorTicksCount, 0);
    }

    private static void updateTicks(DoubleValues ticks, double expMin, double expMax, double delta, double logBase) {
        ticks.clear();
        // A zero, negative or undefined delta gives no ticks.
        if (!(delta > 0)) {
            return;
        }

        // Indices of the first and last multiples of delta inside the exponent range. Exponents
        // carry rounding errors (log10(1000) gives 2.9999999999999996), so a small tolerance keeps
        // the ticks at the range ends.
        final double first = Math.ceil(expMin / delta - INDEX_TOLERANCE);
        final double last = Math.floor(expMax / delta + INDEX_TOLERANCE);
        if (!(last >= first)) {
            return;
        }

        final int count = (int) (last - first) + 1;
        ticks.setSize(count);
        final double[] items = ticks.getItemsArray();
        for (int i = 0; i < count; i++) {
            items[i] = Math.pow(logBase, (first + i) * delta);
        }
    }
}

/*
 * Supplies the category label provider for a category date axis. It takes the bar time frame from
 * the axis, or estimates it from the data when the axis value is negative. The bar time frame is
 * used to extrapolate dates past the last data point and indices past the last date, so the axis
 * can label space to the right of the data. Indices and dates inside the data use the base class's
 * lookup.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.CategoryDateAxis;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.DateIntervalUtil;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.data.numerics.math.IMath;

import java.util.Date;

/**
 * Provides tick labels for the {@link com.ixvevio.charting.visuals.axes.CategoryDateAxis}
 */
public class TradeChartAxisLabelProvider extends CategoryLabelProviderBase<CategoryDateAxis> {

    /**
     * Creates an instance of TradeChartAxisLabelProvider
     */
    public TradeChartAxisLabelProvider() {
        this(new TradeChartAxisLabelFormatter());
    }

    /**
     * Creates an instance of TradeChartAxisLabelProvider using the specified label formatter
     *
     * @param labelFormatter the label formatter to use for formatting the tick labels
     */
    public TradeChartAxisLabelProvider(ILabelFormatter<CategoryDateAxis> labelFormatter) {
        super(CategoryDateAxis.class, labelFormatter);
    }

    @Override
    protected <TValue extends Comparable<TValue>> double updateBarTimeFrame(CategoryDateAxis axis, ISmartList<TValue> xValues, IMath<TValue> math) {

        double axisBarTimeFrame = axis.getBarTimeFrame();

        // Converts the axis value with `DateIntervalUtil.fromSeconds`; a non-negative axis value
        // is returned as converted.
        double barTimeFrame = DateIntervalUtil.fromSeconds(axisBarTimeFrame);

        if (axisBarTimeFrame < 0) {

            if (xValues != null) {

                int count = xValues.size();

                // The estimate averages the spacing over all points; for example, 5 points
                // spanning 0 to 4000 give 4000 / 4 = 1000. With two or fewer points the converted
                // axis value is kept and then checked below.
                if (count > 2) {
                    final double timeSpan = ComparableUtil.toDouble(xValues.get(count - 1)) - ComparableUtil.toDouble(xValues.get(0));
                    barTimeFrame = timeSpan / (count - 1);
                }
            }

            // The negated comparison also catches NaN, zero and negative results, such as
            // identical first and last dates, and replaces them with 60 seconds.
            if (!(barTimeFrame > 0)) {
                barTimeFrame = DateIntervalUtil.fromSeconds(60);
            }
        }

        return barTimeFrame;
    }

    @Override
    protected <T extends Comparable<T>> double transformIndexToDataInternal(int index, ISmartList<T> xValues, IMath<T> math) {

        // This value is returned unchanged when the list is null or empty.
        double dateValue = 3.15555177599999E14;

        if (!ListUtil.isNullOrEmpty(xValues)) {

            // For an index inside the list, the base lookup already gives the answer.
            dateValue = super.transformIndexToDataInternal(index, xValues, math);

            int count = xValues.size();

            // Outside the list, the date is counted in bar frames from the last point L; with 10
            // points and frame B, index 10 gives L + B and index 12 gives L + 3B. Negative indices
            // are counted the same way, so index -1 gives L - 10B.
            if (index < 0 || index >= count) {
                double lastRealTimeValue = super.transformIndexToDataInternal(count - 1, xValues, math);
                dateValue = ComparableUtil.toDate(lastRealTimeValue).getTime() + getBarTimeFrame() * (index - count + 1);
            }
        }

        return dateValue;
    }

    @Override
    protected <T extends Comparable<T>> int transformDataToIndexInternal(double date, SearchMode mode, ISmartList<T> xValues, IMath<T> math) {

        // The base search result stands for any date at or before the last x value.
        int result = super.transformDataToIndexInternal(date, mode, xValues, math);

        if (!ListUtil.isNullOrEmpty(xValues)) {

            final int lastIndex = xValues.size() - 1;

            Date lastLogicalTimeValue = ComparableUtil.toDate(xValues.get(lastIndex));
            Date currentTimeValue = new Date((long) date);

            // Beyond the last date, the index is extrapolated in bar frames; for example, with 10
            // points, a date 2.5 frames past the last gives 2.5 + 9 = 11.5, which the cast
            // truncates to 11.
            if (currentTimeValue.getTime() > lastLogicalTimeValue.getTime()) {

                double dateDiff = currentTimeValue.getTime() - lastLogicalTimeValue.getTime();

                result = (int) (dateDiff / getBarTimeFrame() + xValues.size() - 1.0);
            }
        }

        return result;
    }
}

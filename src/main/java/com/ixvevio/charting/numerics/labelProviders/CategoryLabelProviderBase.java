/*
 * Maps category indices on an axis to the x data values of the first renderable series bound to
 * that axis, and maps dates back to indices. Tick and cursor labels are formatted by first turning
 * the index into its data value and then passing that value to the formatter. `update` must first
 * refresh the cached x values and x math from the parent surface, then compute the subclass's bar
 * time frame, and only then run the base update. The base update reformats tick labels through
 * this class's `formatLabel`, so it needs the fresh values. Unless a subclass overrides the
 * conversion, indices outside the data are clamped to the first or last point.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.model.dataSeries.IXDataSeriesValues;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.CategoryAxisBase;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.NumberUtil;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.SearchMode;
import com.ixvevio.data.numerics.math.IMath;

import java.util.Date;
import java.util.Objects;

public abstract class CategoryLabelProviderBase<T extends CategoryAxisBase> extends FormatterLabelProviderBase<T> implements ICategoryLabelProvider {

    /**
     * X values of the series found by the most recent successful lookup; null until a lookup
     * succeeds, and kept unchanged when a later lookup finds nothing.
     */
    private ISmartList baseXValues;
    @SuppressWarnings("rawtypes")
    private IMath math;

    /**
     * Cached result of `updateBarTimeFrame` from the last `update`, returned by `getBarTimeFrame`.
     */
    private double barTimeFrame;

    protected CategoryLabelProviderBase(Class<T> axisType, ILabelFormatter<T> labelFormatter) {
        super(axisType, labelFormatter);
    }

    @Override
    public final double getBarTimeFrame() {
        return barTimeFrame;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void update() {

        // This must come before the bar time frame and the base update, because both read the
        // cached x values and math.
        updateBaseXValues(axis);

        barTimeFrame = updateBarTimeFrame(axis, baseXValues, math);

        super.update();
    }

    private void updateBaseXValues(T axis) {

        // Returns early when there is no surface, no series list, no series on this axis or no
        // data series, so the previously cached values stay in use.
        final IIxveVioSurface surface = axis.getParentSurface();
        if (surface == null || surface.getRenderableSeries() == null) {
            return;
        }

        final String axisId = axis.getAxisId();

        // Picks the first series whose x axis id equals this axis's id; with `Objects.equals`, a
        // null axis id matches only series whose id is also null.
        IRenderableSeries renderableSeries = ListUtil.firstOrDefault(surface.getRenderableSeries(), new Predicate<IRenderableSeries>() {

            @Override
            public boolean select(IRenderableSeries x) {
                return Objects.equals(x.getXAxisId(), axisId);
            }
        });

        if (renderableSeries == null || !renderableSeries.hasDataSeries()) {
            return;
        }

        // The data series must implement `IXDataSeriesValues`, or this cast throws
        // `ClassCastException`.
        IXDataSeriesValues dataSeries = (IXDataSeriesValues) renderableSeries.getDataSeries();

        baseXValues = dataSeries.getXValues();
        math = dataSeries.getXMath();
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue) {
        // The value is a category index held as a double; the int cast truncates toward zero, so
        // 4.7 becomes index 4 and -0.5 becomes 0.
        return super.formatLabel(transformIndexToDataInternal((int) ComparableUtil.toDouble(dataValue)));
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {
        return super.formatCursorLabel(transformIndexToDataInternal((int) ComparableUtil.toDouble(dataValue)));
    }


    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public final int transformDataToIndex(Date date) {
        return transformDataToIndexInternal(date.getTime(), SearchMode.Nearest, baseXValues, math);
    }

    /**
     * Converts the millisecond value into the series' own x type through its math, then searches
     * the x values with the given mode.
     */
    protected <TDataValue extends Comparable<TDataValue>> int transformDataToIndexInternal(final double date, SearchMode mode, ISmartList<TDataValue> xValues, IMath<TDataValue> math) {
        TDataValue dataValue = math.fromDouble(date);
        return xValues.findIndex(dataValue, mode);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    @Override
    public final int transformDataToIndex(Date date, SearchMode mode) {
        return transformDataToIndexInternal(date.getTime(), mode, baseXValues, math);
    }

    @Override
    public final Date transformIndexToData(int index) {
        double dateValue = transformIndexToDataInternal(index);
        // The cast drops any fractional milliseconds.
        return new Date((long) dateValue);
    }

    private double transformIndexToDataInternal(int index) {
        return transformIndexToDataInternal(index, baseXValues, math);
    }

    @SuppressWarnings({"rawtypes", "unchecked"})
    protected <TDataValue extends Comparable<TDataValue>> double transformIndexToDataInternal(int index, ISmartList<TDataValue> xValues, IMath<TDataValue> math) {
        // Clamps the index to the list, so with 10 values index 12 reads item 9 and index -3 reads
        // item 0.
        final TDataValue dataValue = xValues.get(NumberUtil.constrain(index, 0, xValues.size() - 1));
        return math.toDouble(dataValue);
    }

    /**
     * Computes the value returned by `getBarTimeFrame`; it is called during `update` with the
     * freshly cached x values and math, which may be null if no series was ever found.
     */
    @SuppressWarnings("rawtypes")
    protected abstract <TValue extends Comparable<TValue>> double updateBarTimeFrame(T axis, ISmartList<TValue> xValues, IMath<TValue> xMath);
}

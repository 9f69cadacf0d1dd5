/*
 * Computes axis ranges on demand by scanning the parent surface's renderable series on every call.
 * attachTo fetches the axis and the surface from the service container, and every query needs
 * both. getDataRange unions the raw x or y ranges. getMaximumRange and getWindowedYRange pass that
 * union through growRange, which applies GrowBy, falls back to the default range when nothing was
 * found, and widens zero-width ranges. No state is kept between calls, so results follow the
 * series at once.
 */
package com.ixvevio.charting.visuals.axes.rangeCalculators;

import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

/**
 * Works out the ranges of an axis from the visible series bound to it by axis id. X axes take the
 * x ranges of their series (bar indices on a category axis), Y axes the y ranges. Maximum and
 * windowed ranges are grown by the axis GrowBy.
 */
public class NumericRangeCalculationHelper implements IRangeCalculationHelper<Double> {
    /**
     * Visible to subclasses; it is null before attachTo and after detach.
     */
    protected IAxis axis;
    private IIxveVioSurface parentSurface;
    private boolean isAttached;

    @Override
    public void attachTo(IServiceContainer services) {
        axis = services.getService(IAxis.class);
        parentSurface = services.getService(IIxveVioSurface.class);
        isAttached = true;
    }

    @Override
    public void detach() {
        axis = null;
        parentSurface = null;
        isAttached = false;
    }

    @Override
    public final boolean isAttached() {
        return isAttached;
    }

    /**
     * For a Y axis, fullDataRange takes all the data; otherwise only the data within the visible
     * ranges of the X axes. Returns null when no series has data.
     */
    @Override
    public IRange<Double> getDataRange(boolean fullDataRange) {
        // A new range is built on every call, so growRange can change the returned range without
        // touching any state held here.
        final DoubleRange range = new DoubleRange();

        // X axes ignore fullDataRange and always take all the data.
        if (axis.isXAxis()) {
            unionXRanges(range);
        } else {
            // The calculator map is built from the current X axes. A Y series whose X axis has no
            // calculator yet is skipped.
            unionYRanges(range, fullDataRange ? null : getXCoordinateCalculators());
        }

        return range.getIsDefined() ? range : null;
    }

    /**
     * The range the axis auto-ranges to. For a Y axis, fromVisibleRange fits the data within the
     * visible ranges of the X axes instead of all the data.
     */
    @Override
    public IRange<Double> getMaximumRange(boolean fromVisibleRange) {
        // For an X axis this is always the full data range. Example: a Y axis called with
        // fromVisibleRange true passes false and so fits only the visible window.
        return growRange(getDataRange(axis.isXAxis() || !fromVisibleRange));
    }

    @Override
    public IRange<Double> getWindowedYRange(Map<String, ICoordinateCalculator> xCoordinateCalculators) {
        final DoubleRange range = new DoubleRange();
        unionYRanges(range, xCoordinateCalculators);

        // An undefined union becomes null, so growRange returns the default range.
        return growRange(range.getIsDefined() ? range : null);
    }

    @Override
    public void onDataRangeChanged() {
        // Nothing is cached: every range is worked out from the series when it is asked for.
    }

    private void unionXRanges(DoubleRange range) {
        final RenderableSeriesCollection renderableSeries = parentSurface.getRenderableSeries();
        final boolean isCategoryAxis = axis.isCategoryAxis();

        for (int i = 0, size = renderableSeries.size(); i < size; i++) {
            final IRenderableSeries series = renderableSeries.get(i);
            // Skips series that are null, not valid for update, or bound to another X axis id.
            if (!isOnAxis(series, series.getXAxisId())) {
                continue;
            }

            if (isCategoryAxis) {
                // A category axis counts bars, so 20 points give 0..19.
                final int count = series.getDataSeries().getCount();
                if (count > 0) {
                    // Empty series add nothing, so a surface holding only empty series yields
                    // null.
                    range.union(0, count - 1);
                }
            } else {
                final IRange xRange = series.getXRange();
                // Example: series spanning 0..50 and 30..80 union to 0..80.
                range.union(xRange.getMinAsDouble(), xRange.getMaxAsDouble());
            }
        }
    }

    /**
     * With null calculators the whole y range of each series counts. Otherwise a series counts
     * only through the calculator of its X axis, and not at all when there is none.
     */
    private void unionYRanges(DoubleRange range, Map<String, ICoordinateCalculator> xCoordinateCalculators) {
        final RenderableSeriesCollection renderableSeries = parentSurface.getRenderableSeries();

        for (int i = 0, size = renderableSeries.size(); i < size; i++) {
            final IRenderableSeries series = renderableSeries.get(i);
            if (!isOnAxis(series, series.getYAxisId())) {
                continue;
            }

            final IRange yRange;
            if (xCoordinateCalculators == null) {
                // Takes the whole y range of the data series, whatever is visible.
                yRange = series.getDataSeries().getYRange();
            } else {
                final ICoordinateCalculator xCalculator = xCoordinateCalculators.get(series.getXAxisId());
                if (xCalculator == null) {
                    continue;
                }
                // Takes the y range that the renderable series reports for the window of its X
                // axis calculator.
                yRange = series.getYRange(xCalculator, false);
            }

            range.union(yRange.getMinAsDouble(), yRange.getMaxAsDouble());
        }
    }

    private boolean isOnAxis(IRenderableSeries series, String seriesAxisId) {
        // Objects.equals lets a null axis id match a series whose id is also null.
        return series != null && series.isValidForUpdate() && Objects.equals(seriesAxisId, axis.getAxisId());
    }

    /**
     * Keyed by X axis id. Axes without a current calculator are left out, so unionYRanges skips
     * their series.
     */
    private Map<String, ICoordinateCalculator> getXCoordinateCalculators() {
        final AxisCollection xAxes = parentSurface.getXAxes();
        final Map<String, ICoordinateCalculator> calculators = new HashMap<>();

        for (int i = 0, size = xAxes.size(); i < size; i++) {
            final IAxis xAxis = xAxes.get(i);
            final ICoordinateCalculator calculator = xAxis.getCurrentCoordinateCalculator();
            if (calculator != null) {
                calculators.put(xAxis.getAxisId(), calculator);
            }
        }

        return calculators;
    }

    /**
     * Applies GrowBy: with (0, 0.1) the range 100..200 becomes 100..210. Without data the default
     * range of the axis is used, and a single value gets the default width centred on it.
     */
    @SuppressWarnings("unchecked")
    private IRange<Double> growRange(IRange<Double> range) {
        // Read first, because both the no-data case and the zero-width case use it.
        final IRange<Double> defaultRange = axis.getDefaultNonZeroRange();
        if (range == null) {
            return defaultRange;
        }

        final IRange<Double> growBy = axis.getGrowBy();
        if (growBy != null) {
            // The result of growBy is not used, so the range object itself carries the growth. It
            // is always a fresh range from getDataRange or getWindowedYRange.
            range.growBy(growBy.getMinAsDouble(), growBy.getMaxAsDouble());
        }

        if (range.getIsZero()) {
            // Example: a default range of 0..10 gives a half width of 5, so a single value of 7
            // becomes 2..12.
            final double halfWidth = (defaultRange.getMaxAsDouble() - defaultRange.getMinAsDouble()) / 2;
            range.setMinMaxDouble(range.getMinAsDouble() - halfWidth, range.getMaxAsDouble() + halfWidth);
        }

        return range;
    }
}

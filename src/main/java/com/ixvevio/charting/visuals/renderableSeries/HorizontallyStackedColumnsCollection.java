/*
 * Places stacked column series side by side at shared x positions. During the stacked update it
 * numbers the series present at each point, counts the columns per point, and derives one column
 * pixel width and spacing from the narrowest point gap. It then has each series shift its column
 * centers into its slot. internalUpdate later hands the stored columnPixelWidth to every series,
 * so it relies on the stacked update having run first.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HorizontallyStackedSeriesCollectionInfoProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.common.IAssetManager2D;

public class HorizontallyStackedColumnsCollection extends StackedSeriesCollectionBase<IStackedColumnRenderableSeries> {
    /**
     * Gap between neighboring columns. Under SpacingMode.Relative it is a fraction of the column
     * width; under Absolute it is in pixels.
     */
    protected final SmartPropertyDouble spacing = new SmartPropertyDouble(invalidateElementCallback, 0.1);
    protected final SmartProperty<SpacingMode> spacingMode = new SmartProperty<SpacingMode>(invalidateElementCallback, SpacingMode.Relative);
    /**
     * Fraction of the smallest gap between points that a group of side-by-side columns may fill.
     */
    protected final SmartPropertyDouble dataPointWidthProperty = new SmartPropertyDouble(invalidateElementCallback, 0.8);

    /**
     * Set by updateStackedRenderPassDataValues and read by internalUpdate, so it carries the width
     * from one phase to the next.
     */
    private float columnPixelWidth;

    @SuppressWarnings("ConstantConditions")
    public HorizontallyStackedColumnsCollection() {
        super(new HorizontallyStackedSeriesCollectionInfoProvider());
    }

    public double getSpacing() {
        return spacing.getValue();
    }

    public void setSpacing(double spacing) {
        this.spacing.setStrongValue(spacing);
    }

    public SpacingMode getSpacingMode() {
        return spacingMode.getValue();
    }

    public void setSpacingMode(SpacingMode spacingMode) {
        this.spacingMode.setStrongValue(spacingMode);
    }

    public final double getDataPointWidth() {
        return dataPointWidthProperty.getValue();
    }

    public final void setDataPointWidth(double dataPointWidth) {
        dataPointWidthProperty.setStrongValue(dataPointWidth);
    }

    @Override
    public IRange getXRange() {
        // The range comes from the first series only, so the collection needs at least one series.
        IStackedColumnRenderableSeries rs = get(0);

        IRange xRange = rs.getXRange();

        int count = rs.getFirstDataSeries().getCount();

        double xMin = xRange.getMinAsDouble();
        double xMax = xRange.getMaxAsDouble();
        double dpw = getDataPointWidth();

        // Pads each side by half a group width so the outer columns are not clipped. For x 0..10,
        // 6 points and dpw 0.8, the pad is 10 / 5 / 2 · 0.8 = 0.8, giving -0.8..10.8. A single
        // point is padded by dpw / 2 = 0.4.
        double dataStep = (count > 1) ? Math.abs(xMax - xMin) / (count - 1.0) / 2.0 * dpw : dpw / 2.0;

        xRange.setMinMaxDouble(xMin - dataStep, xMax + dataStep);

        return xRange;
    }

    @Override
    public IRange getYRange(ICoordinateCalculator xCoordinateCalculator, boolean enableNanSearchMode) {
        // The union of every series' defined y range; null or undefined ranges are skipped.
        DoubleRange doubleRange = new DoubleRange();
        for (int i = 0; i < size(); i++) {
            IRange range = get(i).getYRange(xCoordinateCalculator, enableNanSearchMode);
            if (range != null && range.getIsDefined()) {
                double min = range.getMinAsDouble();
                double max = range.getMaxAsDouble();
                doubleRange.union(min, max);
            }
        }
        return doubleRange;
    }

    @Override
    protected void updateStackedRenderPassDataValues(IAxis xAxis, IAxis yAxis) {
        final int seriesCount = size();
        // The point count is taken from the first series, and every series' position array is
        // indexed up to it.
        final int pointsCount = ((StackedColumnRenderPassData) get(0).getFirstRenderPassData()).xValuesPositions.size();

        int[][] xYAxisPositions = new int[seriesCount + 1][];

        for (int i = 0; i < seriesCount; i++) {
            xYAxisPositions[i] = ((StackedColumnRenderPassData) get(i).getFirstRenderPassData()).xValuesPositions.getItemsArray();
        }

        // the last row holds the number of stacked columns at each point
        xYAxisPositions[seriesCount] = new int[pointsCount];

        // At each point, entries of -1 mark a series with no column and are left as they are. The
        // other series are numbered 0, 1, 2… in collection order. For example, -1 at the middle of
        // three series gives slots 0, -1, 1 and a count of 2.
        for (int i = 0; i < pointsCount; i++) {
            int stackIndex = 0;
            for (int s = 0; s < seriesCount; s++) {
                if (xYAxisPositions[s][i] != -1) {
                    xYAxisPositions[s][i] = stackIndex;
                    stackIndex++;
                }
            }

            xYAxisPositions[seriesCount][i] = stackIndex;
        }

        // Only StackedColumnRenderableSeries instances are told that stacked data updating has
        // ended.
        for (int i = 0; i < seriesCount; i++) {
            IStackedColumnRenderableSeries rs = get(i);
            if (rs instanceof StackedColumnRenderableSeries) {
                ((StackedColumnRenderPassData) rs.getCurrentRenderPassData()).onEndStackedDataUpdate();
            }
        }

        double minPointDelta = DrawingHelper.calculateDataPointWidth(((StackedColumnRenderPassData) get(0).getFirstRenderPassData()).xCoords, xAxis.getAxisViewportDimension());
        double availableDataPointWidth = getDataPointWidth();
        // The group width is the smallest pixel gap between points times dataPointWidth, and it is
        // then split among the series.
        columnPixelWidth = calculateColumnWidth((float) (minPointDelta * availableDataPointWidth));
        float spacingPixels = calculateSpacing(columnPixelWidth);

        for (int i = 0; i < seriesCount; i++) {
            IStackedColumnRenderableSeries rs = get(i);
            rs.shiftColumnCenters(xYAxisPositions[seriesCount], xYAxisPositions[i], columnPixelWidth, spacingPixels);
        }
    }

    @Override
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
        for (int i = 0; i < size(); i++) {
            IStackedColumnRenderableSeries rs = get(i);
            rs.updateColumnPixelWidth(columnPixelWidth);
        }
    }

    /**
     * Absolute: (delta − (n−1)·spacing) / n; for delta 100, 3 series and spacing 5, that is 30 px.
     * Relative: delta / (n + s·(n−1)); for s = 0.1 that is 100 / 3.2 = 31.25 px. With gaps of
     * 3.125 px this fills exactly 100 px.
     */
    private float calculateColumnWidth(float pointDelta) {
        int seriesCount = size();

        double actualWidth;
        double spacingValue = getSpacing();
        if (getSpacingMode() == SpacingMode.Absolute) {
            actualWidth = (pointDelta - (seriesCount - 1) * spacingValue) / seriesCount;
        } else {
            actualWidth = pointDelta / (seriesCount + spacingValue * seriesCount - spacingValue);
        }
        return (float) actualWidth;
    }

    /**
     * Relative mode multiplies spacing by the value passed in, which is the column width here;
     * Absolute mode returns spacing unchanged as pixels.
     */
    private float calculateSpacing(double pointDelta) {
        double spacingValue = getSpacing();
        return (float) ((getSpacingMode() == SpacingMode.Absolute) ? spacingValue : spacingValue * pointDelta);
    }
}

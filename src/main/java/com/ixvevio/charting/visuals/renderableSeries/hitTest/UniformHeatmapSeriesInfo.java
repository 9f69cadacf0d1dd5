/*
 * Turns the grid index of a heatmap cell into the x and y values at the start of that cell plus
 * its z value, for a tooltip anchored at the touch itself. update runs the base update first, and
 * clear resets x and y to null and z to NaN.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IUniformHeatmapDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.FastUniformHeatmapRenderableSeries;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.data.numerics.math.IMath;

/**
 * Tooltip info for one heatmap cell. The nearest point provider puts the grid index of the cell
 * into pointSeriesIndex; x and y are the start of the cell.
 */
public class UniformHeatmapSeriesInfo extends SeriesInfo<FastUniformHeatmapRenderableSeries> {

    public Comparable<?> xValue;
    public Comparable<?> yValue;
    public double zValue;

    public UniformHeatmapSeriesInfo(FastUniformHeatmapRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void update(HitTestInfo hitTestInfo, boolean interpolate) {
        super.update(hitTestInfo, interpolate);

        final IUniformHeatmapDataSeriesValues dataSeries = (IUniformHeatmapDataSeriesValues) renderableSeries.getDataSeries();
        final int index = hitTestInfo.pointSeriesIndex;
        // A negative index means no cell was found, so the values from the previous update stay as
        // they were.
        if (dataSeries == null || index < 0) {
            return;
        }

        // Cells are numbered row by row, with getXSize cells per row. Example: an x size of 4 and
        // index 9 give column 1 and row 2.
        final int xIndex = index % dataSeries.getXSize();
        final int yIndex = index / dataSeries.getXSize();

        final IMath xMath = dataSeries.getXMath();
        final IMath yMath = dataSeries.getYMath();
        // The start plus the cell index times the step is computed in double through the axis math
        // and converted back to the series value type. Example: startX 0, stepX 0.5 and column 1
        // give 0.5.
        xValue = (Comparable<?>) xMath.fromDouble(xMath.toDouble(dataSeries.getStartX()) + xIndex * xMath.toDouble(dataSeries.getStepX()));
        yValue = (Comparable<?>) yMath.fromDouble(yMath.toDouble(dataSeries.getStartY()) + yIndex * yMath.toDouble(dataSeries.getStepY()));
        zValue = ComparableUtil.toDouble((Comparable) dataSeries.getZValues().get(index));

        // Unlike the other infos, the tooltip sits at the touch point rather than at a data point.
        xyCoordinate.set(hitTestInfo.hitTestPoint);
    }

    @Override
    public void clear() {
        super.clear();
        xValue = yValue = null;
        zValue = Double.NaN;
    }

    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedYValue() {
        return formatYCursorValue(yValue);
    }
}

/*
 * Fills the tooltip values of one error bar from the data series at the hit point and places the
 * tooltip at that point's pixel position. update runs the base update first, then reads x, y, high
 * and low at dataSeriesIndex from the data series and the coordinates at pointSeriesIndex from the
 * current render pass data, which must be an ErrorBarsRenderPassData for the cast to succeed.
 * clear drops the four values. The getters format x with the x cursor formatter and y, high and
 * low with the y one.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IHlDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.FastErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;

/**
 * Tooltip info for one error bar: its x, y, high and low values.
 */
public class ErrorBarsSeriesInfo extends SeriesInfo<FastErrorBarsRenderableSeries> {

    public Comparable<?> xValue;
    public Comparable<?> yValue;
    public Comparable<?> highValue;
    public Comparable<?> lowValue;

    public ErrorBarsSeriesInfo(FastErrorBarsRenderableSeries renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean interpolate) {
        super.update(hitTestInfo, interpolate);

        final IHlDataSeriesValues dataSeries = (IHlDataSeriesValues) renderableSeries.getDataSeries();
        // Without a data series the method returns early, and the values from the previous update
        // stay in place.
        if (dataSeries == null) {
            return;
        }

        xValue = (Comparable<?>) dataSeries.getXValues().get(dataSeriesIndex);
        yValue = (Comparable<?>) dataSeries.getYValues().get(dataSeriesIndex);
        highValue = (Comparable<?>) dataSeries.getHighValues().get(dataSeriesIndex);
        lowValue = (Comparable<?>) dataSeries.getLowValues().get(dataSeriesIndex);

        final ErrorBarsRenderPassData renderPassData = (ErrorBarsRenderPassData) renderableSeries.getCurrentRenderPassData();
        final int pointIndex = hitTestInfo.pointSeriesIndex;
        // On a vertical chart the pair is swapped: the y pixel coordinate becomes the screen x and
        // the x pixel coordinate the screen y.
        if (renderPassData.isVerticalChart()) {
            xyCoordinate.set(renderPassData.yCoords.get(pointIndex), renderPassData.xCoords.get(pointIndex));
        } else {
            xyCoordinate.set(renderPassData.xCoords.get(pointIndex), renderPassData.yCoords.get(pointIndex));
        }
    }

    @Override
    public void clear() {
        super.clear();
        xValue = yValue = highValue = lowValue = null;
    }

    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedYValue() {
        return formatYCursorValue(yValue);
    }

    public final CharSequence getFormattedHighValue() {
        return formatYCursorValue(highValue);
    }

    public final CharSequence getFormattedLowValue() {
        return formatYCursorValue(lowValue);
    }
}

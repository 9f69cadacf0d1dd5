/*
 * Fills the tooltip x and y values from the data series and anchors the tooltip at the pixel
 * position of the hit point. update reads the values at dataSeriesIndex and the coordinates at
 * pointSeriesIndex from the current render pass data, which must be an XyRenderPassData for the
 * cast to succeed. clear drops the values, and the getters format x and y with their cursor
 * formatters.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IXyDataSeriesValues;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

/**
 * Tooltip info for one x, y point.
 */
public class XySeriesInfo<T extends XyRenderableSeriesBase> extends SeriesInfo<T> {

    public Comparable<?> xValue;
    public Comparable<?> yValue;

    public XySeriesInfo(T renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean interpolate) {
        super.update(hitTestInfo, interpolate);

        final IXyDataSeriesValues dataSeries = (IXyDataSeriesValues) renderableSeries.getDataSeries();
        // Without a data series the method returns early, and the previous values stay.
        if (dataSeries == null) {
            return;
        }

        xValue = (Comparable<?>) dataSeries.getXValues().get(dataSeriesIndex);
        yValue = (Comparable<?>) dataSeries.getYValues().get(dataSeriesIndex);

        final XyRenderPassData renderPassData = (XyRenderPassData) renderableSeries.getCurrentRenderPassData();
        final int pointIndex = hitTestInfo.pointSeriesIndex;
        // On a vertical chart the y coordinate becomes the screen x and the x coordinate the
        // screen y.
        if (renderPassData.isVerticalChart()) {
            xyCoordinate.set(renderPassData.yCoords.get(pointIndex), renderPassData.xCoords.get(pointIndex));
        } else {
            xyCoordinate.set(renderPassData.xCoords.get(pointIndex), renderPassData.yCoords.get(pointIndex));
        }
    }

    @Override
    public void clear() {
        super.clear();
        xValue = yValue = null;
    }

    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedYValue() {
        return formatYCursorValue(yValue);
    }
}

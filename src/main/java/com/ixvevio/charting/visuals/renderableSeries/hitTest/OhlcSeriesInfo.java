/*
 * Fills the tooltip values of one open-high-low-close bar from the data series at the hit point,
 * anchors the tooltip at the close pixel coordinate and colours it by the bar's direction. update
 * runs the base update, reads all five values at dataSeriesIndex, takes the coordinates at
 * pointSeriesIndex from the current render pass data, and then picks the up or down stroke colour.
 * clear drops the values. The getters format x with the x cursor formatter and the four prices
 * with the y one.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.model.dataSeries.IOhlcDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.drawing.common.PenStyle;

/**
 * Tooltip info for one bar: its x, open, high, low and close values, placed at the close. The
 * color is that of the up or the down stroke, by the direction of the bar.
 */
public class OhlcSeriesInfo extends SeriesInfo<OhlcRenderableSeriesBase> {

    public Comparable<?> xValue;
    public Comparable<?> openValue;
    public Comparable<?> highValue;
    public Comparable<?> lowValue;
    public Comparable<?> closeValue;

    public OhlcSeriesInfo(OhlcRenderableSeriesBase renderableSeries) {
        super(renderableSeries);
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean interpolate) {
        super.update(hitTestInfo, interpolate);

        final IOhlcDataSeries dataSeries = (IOhlcDataSeries) renderableSeries.getDataSeries();
        // Without a data series the method returns early, and the values from the previous update
        // are kept.
        if (dataSeries == null) {
            return;
        }

        xValue = (Comparable<?>) dataSeries.getXValues().get(dataSeriesIndex);
        openValue = (Comparable<?>) dataSeries.getOpenValues().get(dataSeriesIndex);
        highValue = (Comparable<?>) dataSeries.getHighValues().get(dataSeriesIndex);
        lowValue = (Comparable<?>) dataSeries.getLowValues().get(dataSeriesIndex);
        closeValue = (Comparable<?>) dataSeries.getCloseValues().get(dataSeriesIndex);

        final OhlcRenderPassData renderPassData = (OhlcRenderPassData) renderableSeries.getCurrentRenderPassData();
        final int pointIndex = hitTestInfo.pointSeriesIndex;
        // Vertical charts swap the pair, so the close coordinate becomes the screen x and the x
        // coordinate the screen y.
        if (renderPassData.isVerticalChart()) {
            xyCoordinate.set(renderPassData.closeCoords.get(pointIndex), renderPassData.xCoords.get(pointIndex));
        } else {
            xyCoordinate.set(renderPassData.xCoords.get(pointIndex), renderPassData.closeCoords.get(pointIndex));
        }

        // A close equal to the open counts as up. Example: open 10 and close 10 give the up
        // stroke; open 10 and close 9 give the down stroke.
        final PenStyle strokeStyle = ComparableUtil.compare(closeValue, openValue) >= 0 ? renderableSeries.getStrokeUpStyle() : renderableSeries.getStrokeDownStyle();
        // A missing stroke style leaves seriesColor as it was before this comparison.
        if (strokeStyle != null) {
            seriesColor = strokeStyle.getColor();
        }
    }

    @Override
    public void clear() {
        super.clear();
        xValue = openValue = highValue = lowValue = closeValue = null;
    }

    public final CharSequence getFormattedXValue() {
        return formatXCursorValue(xValue);
    }

    public final CharSequence getFormattedOpenValue() {
        return formatYCursorValue(openValue);
    }

    public final CharSequence getFormattedHighValue() {
        return formatYCursorValue(highValue);
    }

    public final CharSequence getFormattedLowValue() {
        return formatYCursorValue(lowValue);
    }

    public final CharSequence getFormattedCloseValue() {
        return formatYCursorValue(closeValue);
    }
}

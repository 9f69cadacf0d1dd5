/*
 * Holds the details a hit test reports for one renderable series: name, data series type, color,
 * hit flags, data index and coordinate. update() refreshes the name, type and color from the
 * series. update(HitTestInfo, boolean) does the same and then copies the hit results. clear()
 * resets every field except renderableSeries. The format helpers let subclasses render values
 * through the series' axes.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.Color;
import android.graphics.PointF;

import com.ixvevio.charting.model.dataSeries.DataSeriesType;
import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.drawing.common.PenStyle;

public class SeriesInfo<T extends IRenderableSeries> implements IHitTestInfoUpdatable {

    public final T renderableSeries;

    public String seriesName;
    public DataSeriesType dataSeriesType;
    public boolean isWithinDataBounds;
    public boolean isHit;
    public int seriesColor;
    /**
     * Starts at -1, the same value clear() restores, until a hit test supplies an index.
     */
    public int dataSeriesIndex = -1;
    public final PointF xyCoordinate = new PointF();

    public SeriesInfo(T renderableSeries) {
        this.renderableSeries = renderableSeries;
        isHit = false;
    }

    public final boolean isVisible() {
        return renderableSeries.getIsVisible();
    }

    public void update() {
        final PenStyle strokeStyle = renderableSeries.getStrokeStyle();
        if (strokeStyle != null) {
            seriesColor = strokeStyle.getColor();
        } else {
            // Without a stroke style, the color falls back to opaque white, unlike clear(), which
            // uses fully transparent white.
            seriesColor = Color.WHITE;
        }

        // A series with no data series gets null name and type, so stale values from an earlier
        // data series are not kept.
        final IDataSeries dataSeries = renderableSeries.getDataSeries();
        if (dataSeries != null) {
            seriesName = dataSeries.getSeriesName();
            dataSeriesType = dataSeries.getDataSeriesType();
        } else {
            seriesName = null;
            dataSeriesType = null;
        }
    }

    @Override
    public void update(HitTestInfo hitTestInfo, boolean withoutUpdate) {
        update();
        // withoutUpdate is not read here, so the series details are always refreshed before the
        // hit fields are copied. xyCoordinate is left as it was.
        dataSeriesIndex = hitTestInfo.dataSeriesIndex;
        isHit = hitTestInfo.isHit;
        isWithinDataBounds = hitTestInfo.isWithinDataBounds;
    }

    @Override
    public final IRenderableSeries getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public void clear() {
        xyCoordinate.set(Float.NaN, Float.NaN);
        // white with zero alpha
        seriesColor = 0x00FFFFFF;
        seriesName = null;
        dataSeriesType = null;
        dataSeriesIndex = -1;
        isHit = false;
        isWithinDataBounds = false;
    }

    protected final CharSequence formatXCursorValue(Comparable<?> value) {
        return renderableSeries.getXAxis().formatCursorText(value);
    }

    protected final CharSequence formatYCursorValue(Comparable<?> value) {
        return renderableSeries.getYAxis().formatCursorText(value);
    }
}

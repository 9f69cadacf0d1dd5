/*
 * Adds nothing to the base series info; it only ties the info to a series type with z values.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.XyzRenderableSeriesBase;

/**
 * Tooltip info of a series with z values. Such series take no data series, so only the common
 * series info is kept.
 */
public class XyzSeriesInfo<T extends XyzRenderableSeriesBase> extends SeriesInfo<T> {
    public XyzSeriesInfo(T renderableSeries) {
        super(renderableSeries);
    }
}

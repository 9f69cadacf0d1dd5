/*
 * Supplies hit-test data and tooltips for every series derived from XyRenderableSeriesBase. It
 * builds generic XySeriesInfo objects and shows them in XySeriesTooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.XyRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.XySeriesTooltip;

/**
 * The wildcard info type lets one provider serve all XyRenderableSeriesBase subclasses with a
 * single info class.
 */
public class DefaultXySeriesInfoProvider extends SeriesInfoProviderBase<XyRenderableSeriesBase,XySeriesInfo<? extends XyRenderableSeriesBase>> {
    @Override
    protected boolean isOfValidType(IRenderableSeries renderableSeries) {
        return renderableSeries instanceof XyRenderableSeriesBase;
    }

    @Override
    protected XySeriesInfo<? extends XyRenderableSeriesBase> getSeriesInfoInternal() {
        return new XySeriesInfo<>(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, XySeriesInfo seriesInfo) {
        // The parameter is the raw XySeriesInfo type, so no generic argument has to match when
        // overriding.
        return new XySeriesTooltip(context, seriesInfo);
    }
}

/*
 * Supplies hit-test data and tooltips for all series derived from XyzRenderableSeriesBase. It
 * builds generic XyzSeriesInfo objects and wraps them in XyzSeriesTooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.XyzRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.XyzSeriesTooltip;

/**
 * The wildcard info type lets every XyzRenderableSeriesBase subclass share one info class.
 */
public class DefaultXyzSeriesInfoProvider extends SeriesInfoProviderBase<XyzRenderableSeriesBase,XyzSeriesInfo<? extends XyzRenderableSeriesBase>> {
    @Override
    protected boolean isOfValidType(IRenderableSeries renderableSeries) {
        return renderableSeries instanceof XyzRenderableSeriesBase;
    }

    @Override
    protected XyzSeriesInfo<? extends XyzRenderableSeriesBase> getSeriesInfoInternal() {
        return new XyzSeriesInfo<>(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, XyzSeriesInfo seriesInfo) {
        return new XyzSeriesTooltip(context, seriesInfo);
    }
}

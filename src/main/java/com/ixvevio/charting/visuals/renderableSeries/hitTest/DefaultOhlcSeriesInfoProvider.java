/*
 * Supplies hit-test data and tooltips for OHLC-style series. It builds an OhlcSeriesInfo from the
 * attached series and shows it in an OhlcSeriesTooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.OhlcRenderableSeriesBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.OhlcSeriesTooltip;

public class DefaultOhlcSeriesInfoProvider extends SeriesInfoProviderBase<OhlcRenderableSeriesBase, OhlcSeriesInfo> {
    @Override
    protected boolean isOfValidType(IRenderableSeries renderableSeries) {
        // The check is against the shared OhlcRenderableSeriesBase, so every subclass of it is
        // served by this one provider.
        return renderableSeries instanceof OhlcRenderableSeriesBase;
    }

    @Override
    protected OhlcSeriesInfo getSeriesInfoInternal() {
        return new OhlcSeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, OhlcSeriesInfo seriesInfo) {
        return new OhlcSeriesTooltip(context, seriesInfo);
    }
}

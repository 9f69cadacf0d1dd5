/*
 * Supplies hit-test data and tooltips for error-bar series. Only FastErrorBarsRenderableSeries
 * pass the type check, and each call builds a new ErrorBarsSeriesInfo from the attached series.
 * The plain tooltip reuses the high-low tooltip class.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.FastErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.HlSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultErrorBarsSeriesInfoProvider extends SeriesInfoProviderBase<FastErrorBarsRenderableSeries, ErrorBarsSeriesInfo> {
    @Override
    protected boolean isOfValidType(IRenderableSeries renderableSeries) {
        return renderableSeries instanceof FastErrorBarsRenderableSeries;
    }

    @Override
    protected ErrorBarsSeriesInfo getSeriesInfoInternal() {
        return new ErrorBarsSeriesInfo(renderableSeries);
    }

    /**
     * No rollover override is given, so rollover tooltips come from whatever
     * SeriesInfoProviderBase supplies.
     */
    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, ErrorBarsSeriesInfo seriesInfo) {
        return new HlSeriesTooltip(context, seriesInfo);
    }
}

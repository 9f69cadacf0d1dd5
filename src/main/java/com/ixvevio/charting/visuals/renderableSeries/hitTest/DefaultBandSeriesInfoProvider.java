/*
 * Supplies hit-test data and tooltips for band series. The type check accepts only
 * FastBandRenderableSeries. The series info is built from the attached series, and that same info
 * object is wrapped in either a plain or a rollover band tooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.FastBandRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.BandSeriesRolloverTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.BandSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultBandSeriesInfoProvider extends SeriesInfoProviderBase<FastBandRenderableSeries, BandSeriesInfo> {

    @Override
    protected boolean isOfValidType(IRenderableSeries renderableSeries) {
        return renderableSeries instanceof FastBandRenderableSeries;
    }

    @Override
    protected BandSeriesInfo getSeriesInfoInternal() {
        // Builds from the renderableSeries field inherited from SeriesInfoProviderBase, so it
        // reflects whichever series the base holds at call time.
        return new BandSeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, BandSeriesInfo seriesInfo) {
        return new BandSeriesTooltip(context, seriesInfo);
    }

    @Override
    protected ISeriesTooltip getRolloverTooltipInternal(Context context, BandSeriesInfo seriesInfo) {
        // Band series supply their own rollover tooltip class, separate from the plain tooltip.
        return new BandSeriesRolloverTooltip(context, seriesInfo);
    }
}

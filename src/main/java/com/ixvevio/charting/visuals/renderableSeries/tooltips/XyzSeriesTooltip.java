/*
 * A tooltip view for a hit on a series with z values. Its text is only the series name, with the
 * series colour applied as the other tooltips do.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.XyzSeriesInfo;

/**
 * Shows the series name; series with z values hold no data to show.
 */
public class XyzSeriesTooltip extends SeriesTooltipBase<XyzSeriesInfo> {

    public XyzSeriesTooltip(final Context context, final XyzSeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(final XyzSeriesInfo seriesInfo) {
        setText(seriesInfo.seriesName);

        setSeriesColor(seriesInfo.seriesColor);
    }
}

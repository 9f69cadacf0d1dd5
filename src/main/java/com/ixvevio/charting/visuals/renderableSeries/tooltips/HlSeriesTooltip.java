/*
 * Renders an error bars series info as text: a series name line when one is present, then x, y,
 * high and low lines, each value formatted by the info's cursor formatters. Each update builds new
 * text and applies the info's series colour.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.ErrorBarsSeriesInfo;

/**
 * Shows the x, y, high and low values of one point.
 */
public class HlSeriesTooltip extends SeriesTooltipBase<ErrorBarsSeriesInfo> {

    public HlSeriesTooltip(final Context context, final ErrorBarsSeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(final ErrorBarsSeriesInfo seriesInfo) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();

        if (seriesInfo.seriesName != null) {
            sb.append(seriesInfo.seriesName).append("\n");
        }

        sb.append("X: ").append(seriesInfo.getFormattedXValue()).append("\n");
        sb.append("Y: ").append(seriesInfo.getFormattedYValue()).append("\n");
        sb.append("High: ").append(seriesInfo.getFormattedHighValue()).append("\n");
        // The low line is the only one without a trailing newline, so the tooltip ends on it.
        sb.append("Low: ").append(seriesInfo.getFormattedLowValue());

        setText(sb);

        setSeriesColor(seriesInfo.seriesColor);
    }
}

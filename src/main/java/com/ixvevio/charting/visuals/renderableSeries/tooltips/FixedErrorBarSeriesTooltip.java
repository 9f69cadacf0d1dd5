/*
 * Builds the tooltip text for one fixed error bar point: an optional series name line, then x, y,
 * high and low lines formatted by the series info. The text is rebuilt from scratch on each
 * update, and the tooltip takes its colour from the info.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.FixedErrorBarsSeriesInfo;

/**
 * Shows the x and y values of one point and the high and low ends of its error bar.
 */
public class FixedErrorBarSeriesTooltip extends SeriesTooltipBase<FixedErrorBarsSeriesInfo> {

    public FixedErrorBarSeriesTooltip(final Context context, final FixedErrorBarsSeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(final FixedErrorBarsSeriesInfo seriesInfo) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();

        // A null name adds no line, so the text then starts with the x value.
        if (seriesInfo.seriesName != null) {
            sb.append(seriesInfo.seriesName).append("\n");
        }

        sb.append("X: ").append(seriesInfo.getFormattedXValue()).append("\n");
        sb.append("Y: ").append(seriesInfo.getFormattedYValue()).append("\n");
        sb.append("High: ").append(seriesInfo.getFormattedHighValue()).append("\n");
        // The last line has no trailing newline, so the text does not end with an empty line.
        sb.append("Low: ").append(seriesInfo.getFormattedLowValue());

        setText(sb);

        setSeriesColor(seriesInfo.seriesColor);
    }
}

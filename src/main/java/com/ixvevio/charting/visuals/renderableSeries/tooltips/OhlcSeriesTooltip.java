/*
 * A tooltip view for a bar found by a hit test. Each internalUpdate call rebuilds the whole text
 * from the OhlcSeriesInfo's formatted values, one field per line, and then applies the info's
 * series colour.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.OhlcSeriesInfo;

/**
 * Shows the series name, when set, and the x, open, high, low and close values of the bar.
 */
public class OhlcSeriesTooltip extends SeriesTooltipBase<OhlcSeriesInfo> {

    public OhlcSeriesTooltip(final Context context, final OhlcSeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(final OhlcSeriesInfo seriesInfo) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();

        // A null name adds no line, so the text then starts with the X line.
        if (seriesInfo.seriesName != null) {
            sb.append(seriesInfo.seriesName).append("\n");
        }

        sb.append("X: ").append(seriesInfo.getFormattedXValue()).append("\n");
        sb.append("Open: ").append(seriesInfo.getFormattedOpenValue()).append("\n");
        sb.append("High: ").append(seriesInfo.getFormattedHighValue()).append("\n");
        sb.append("Low: ").append(seriesInfo.getFormattedLowValue()).append("\n");
        // The last line has no trailing newline, so the text never ends with an empty line.
        sb.append("Close: ").append(seriesInfo.getFormattedCloseValue());

        setText(sb);

        setSeriesColor(seriesInfo.seriesColor);
    }
}

/*
 * A tooltip view for an x/y hit-test result. Each internalUpdate call builds new text: an optional
 * series name, then the X and Y values as the info formats them. It sets that text and applies the
 * series colour.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.XySeriesInfo;

public class XySeriesTooltip extends SeriesTooltipBase<XySeriesInfo> {

    public XySeriesTooltip(final Context context, final XySeriesInfo seriesInfo) {
        super(context, seriesInfo);
    }

    @Override
    protected void internalUpdate(final XySeriesInfo seriesInfo) {
        final SpannableStringBuilder sb = new SpannableStringBuilder();

        if (seriesInfo.seriesName != null) {
            sb.append(seriesInfo.seriesName).append("\n");
        }

        sb.append("X: ").append(seriesInfo.getFormattedXValue()).append("\n");
        // No newline follows Y, so the text has no blank last line.
        sb.append("Y: ").append(seriesInfo.getFormattedYValue());

        setText(sb);

        setSeriesColor(seriesInfo.seriesColor);
    }
}

/*
 * Builds the tooltip text for a uniform heatmap hit: an optional series name line, then the
 * formatted X and Y values and the Z value with two decimals, after which the text and the series
 * colour are applied to the tooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.tooltips;

import android.content.Context;
import android.text.SpannableStringBuilder;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.UniformHeatmapSeriesInfo;

import java.text.DecimalFormat;

public class UniformHeatmapSeriesTooltip extends SeriesTooltipBase<UniformHeatmapSeriesInfo> {

    /**
     * Pattern "0.00" always shows two decimals, so 3.14159 becomes "3.14" and 2 becomes "2.00".
     */
    private final DecimalFormat zValueFormat;

    public UniformHeatmapSeriesTooltip(final Context context, final UniformHeatmapSeriesInfo seriesInfo) {
        super(context, seriesInfo);

        this.zValueFormat = new DecimalFormat("0.00");
    }

    @Override
    protected void internalUpdate(final UniformHeatmapSeriesInfo seriesInfo) {

        final SpannableStringBuilder sb = new SpannableStringBuilder();

        // Without a name the text has three lines (X, Y, Z); with one it has four.
        if (seriesInfo.seriesName != null) {
            sb.append(seriesInfo.seriesName);
            sb.append("\n");
        }

        sb.append("X: ").append(seriesInfo.getFormattedXValue());
        sb.append("\n");
        sb.append("Y: ").append(seriesInfo.getFormattedYValue());
        sb.append("\n");
        // Z goes through this class's own format, while X and Y use the formatting that the series
        // info already provides.
        sb.append("Z: ").append(zValueFormat.format(seriesInfo.zValue));

        setText(sb);

        setSeriesColor(seriesInfo.seriesColor);
    }

}

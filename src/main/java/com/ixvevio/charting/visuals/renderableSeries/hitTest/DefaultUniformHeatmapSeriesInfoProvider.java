/*
 * Supplies hit-test data and tooltips for uniform heatmap series. The type check admits only
 * FastUniformHeatmapRenderableSeries. Each info request builds a UniformHeatmapSeriesInfo from the
 * attached series, and the tooltip request wraps the info it is given in a heatmap tooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.FastUniformHeatmapRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.UniformHeatmapSeriesTooltip;

public class DefaultUniformHeatmapSeriesInfoProvider extends SeriesInfoProviderBase<FastUniformHeatmapRenderableSeries, UniformHeatmapSeriesInfo> {

    @Override
    protected boolean isOfValidType(IRenderableSeries renderableSeries) {
        return renderableSeries instanceof FastUniformHeatmapRenderableSeries;
    }

    @Override
    protected UniformHeatmapSeriesInfo getSeriesInfoInternal() {
        // A new info object is built on each call, not cached.
        return new UniformHeatmapSeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, UniformHeatmapSeriesInfo seriesInfo) {
        return new UniformHeatmapSeriesTooltip(context, seriesInfo);
    }
}

/*
 * Supplies hit-test data and tooltips for error bars with fixed error amounts. The type check
 * admits only FastFixedErrorBarsRenderableSeries, so the info built here can rely on getErrorHigh,
 * getErrorLow and getErrorType being present. That info, with its computed high and low values,
 * feeds a dedicated tooltip.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.FastFixedErrorBarsRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.FixedErrorBarSeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

public class DefaultFixedErrorBarsSeriesInfoProvider extends SeriesInfoProviderBase<FastFixedErrorBarsRenderableSeries, FixedErrorBarsSeriesInfo> {
    @Override
    protected boolean isOfValidType(IRenderableSeries renderableSeries) {
        return renderableSeries instanceof FastFixedErrorBarsRenderableSeries;
    }

    @Override
    protected FixedErrorBarsSeriesInfo getSeriesInfoInternal() {
        return new FixedErrorBarsSeriesInfo(renderableSeries);
    }

    @Override
    protected ISeriesTooltip getSeriesTooltipInternal(Context context, FixedErrorBarsSeriesInfo seriesInfo) {
        // The tooltip receives the same info object, whose high and low values are filled in by
        // its update.
        return new FixedErrorBarSeriesTooltip(context, seriesInfo);
    }
}

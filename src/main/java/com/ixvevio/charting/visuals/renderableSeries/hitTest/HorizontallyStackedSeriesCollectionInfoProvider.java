/*
 * Plugs the horizontally stacked rollover tooltip into the stacked series collection info provider
 * by overriding one factory hook. Each call builds a new tooltip that wraps the given stacked
 * series info.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.tooltips.HorizontallyStackedSeriesRolloverTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;

/**
 * Uses the horizontally stacked rollover tooltip. Through the base class, cursor tooltips use it
 * too.
 */
public class HorizontallyStackedSeriesCollectionInfoProvider extends StackedSeriesCollectionInfoProviderBase {
  @Override
  protected ISeriesTooltip getRolloverTooltipInternal(final Context context, final StackedSeriesInfo seriesInfo) {
    return new HorizontallyStackedSeriesRolloverTooltip(seriesInfo);
  }
}

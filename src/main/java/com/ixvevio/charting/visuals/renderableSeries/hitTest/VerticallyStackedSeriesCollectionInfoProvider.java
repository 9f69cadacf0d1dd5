/*
 * Info provider for vertically stacked collections. It keeps the base behaviour and changes only
 * the rollover tooltip to VerticallyStackedSeriesRolloverTooltip. Through the base class, the
 * cursor tooltip becomes that same type.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.VerticallyStackedSeriesRolloverTooltip;

public class VerticallyStackedSeriesCollectionInfoProvider extends StackedSeriesCollectionInfoProviderBase {
  @Override
  protected ISeriesTooltip getRolloverTooltipInternal(final Context context, final StackedSeriesInfo seriesInfo) {
    return new VerticallyStackedSeriesRolloverTooltip(seriesInfo);
  }
}

/*
 * Supplies hit-test info and tooltips for a stacked series collection. Only
 * StackedSeriesCollectionBase instances are accepted. Each info is a fresh StackedSeriesInfo over
 * the attached collection, and the series tooltip is a StackedSeriesTooltip built from that info.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.StackedSeriesCollectionBase;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.StackedSeriesTooltip;

public class StackedSeriesCollectionInfoProviderBase extends SeriesInfoProviderBase<StackedSeriesCollectionBase, StackedSeriesInfo> {
  @Override
  protected boolean isOfValidType(final IRenderableSeries renderableSeries) {
    return renderableSeries instanceof StackedSeriesCollectionBase;
  }

  @Override
  protected StackedSeriesInfo getSeriesInfoInternal() {
    return new StackedSeriesInfo(this.renderableSeries);
  }

  @Override
  protected ISeriesTooltip getSeriesTooltipInternal(final Context context, final StackedSeriesInfo seriesInfo) {
    return new StackedSeriesTooltip(seriesInfo);
  }

  /**
   * The cursor reuses whatever rollover tooltip the concrete subclass builds, so a subclass that
   * overrides getRolloverTooltipInternal changes both tooltips at once.
   */
  @Override
  protected ISeriesTooltip getCursorTooltipInternal(final Context context, final StackedSeriesInfo seriesInfo) {
    return getRolloverTooltipInternal(context, seriesInfo);
  }
}

/*
 * Hit-test result for a whole stacked collection: it keeps only the index, hit flag and bounds
 * flag, and no coordinates or values.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.StackedSeriesCollectionBase;

public class StackedSeriesInfo extends SeriesInfo<StackedSeriesCollectionBase> {
  public StackedSeriesInfo(final StackedSeriesCollectionBase renderableSeries) {
    super(renderableSeries);
  }

  /**
   * isVerticalChart is not read, because none of the three copied fields depends on orientation.
   */
  @Override
  public void update(final HitTestInfo hitTestInfo, final boolean isVerticalChart) {
    this.dataSeriesIndex = hitTestInfo.dataSeriesIndex;
    this.isHit = hitTestInfo.isHit;
    this.isWithinDataBounds = hitTestInfo.isWithinDataBounds;
  }
}

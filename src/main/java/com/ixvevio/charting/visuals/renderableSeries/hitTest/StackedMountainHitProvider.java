/*
 * Hit-tests one series inside a stacked mountain chart, using the render pass data captured for
 * the current frame. update2D reads the gap-closing and digital-line flags and the previous
 * series' Y coordinate at the hit point, then hands them to the shared mountain helper;
 * updateVertical checks only the X range.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedMountainRenderPassData;

public class StackedMountainHitProvider extends HitProviderBase<StackedMountainRenderPassData> {
  public StackedMountainHitProvider() {
    super(StackedMountainRenderPassData.class);
  }

  @Override
  public void update2D(final HitTestInfo hitTestInfo) {
    final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;
    final boolean closeGaps = this.currentRenderPassData.closeGaps;
    final boolean isDigitalLine = this.currentRenderPassData.isDigitalLine;
    // Read at pointSeriesIndex, the index already found for the hit point, so that index must be
    // valid for prevSeriesYCoords when this runs.
    final float prevSeriesYCoord = this.currentRenderPassData.prevSeriesYCoords.get(pointSeriesIndex);

    HitTestHelpers.updateMountain2D(hitTestInfo, this.currentRenderPassData, this.renderableSeries, closeGaps, isDigitalLine, prevSeriesYCoord);
  }

  @Override
  public void updateVertical(final HitTestInfo hitTestInfo) {
    // Both flags get the same result, so a point inside the X bounds counts as a hit whatever its
    // Y position.
    hitTestInfo.isHit = hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, this.renderableSeries, this.currentRenderPassData);
  }
}

/*
 * Hit-tests a uniform heatmap. Both 2D and vertical hit tests use the same rule: the point is a
 * hit exactly when a point index was found.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.UniformHeatmapRenderPassData;

public class UniformHeatmapHitProvider extends HitProviderBase<UniformHeatmapRenderPassData> {
  public UniformHeatmapHitProvider() {
    super(UniformHeatmapRenderPassData.class);
  }

  @Override
  public void update2D(final HitTestInfo hitTestInfo) {
    updateIsHitInternal(hitTestInfo);
  }

  @Override
  public void updateVertical(final HitTestInfo hitTestInfo) {
    updateIsHitInternal(hitTestInfo);
  }

  private static void updateIsHitInternal(final HitTestInfo hitTestInfo) {
    // A negative pointSeriesIndex means no cell matched, so the point is outside the data and not
    // a hit; the two flags are always equal.
    hitTestInfo.isWithinDataBounds = hitTestInfo.pointSeriesIndex >= 0;
    hitTestInfo.isHit = hitTestInfo.isWithinDataBounds;
  }
}

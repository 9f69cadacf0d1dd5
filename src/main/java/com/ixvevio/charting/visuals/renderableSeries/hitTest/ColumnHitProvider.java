/*
 * Hit-tests columns. 2D tests are passed to the shared column helper with the column width and the
 * zero-line coordinate. Vertical charts check X bounds using half the column width.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;

public class ColumnHitProvider extends HitProviderBase<ColumnRenderPassData> {

  public ColumnHitProvider() {
    super(ColumnRenderPassData.class);
  }

  @Override
  public void update2D(HitTestInfo hitTestInfo) {
    final float columnPixelWidth = currentRenderPassData.columnPixelWidth;
    final float zeroLineCoord = currentRenderPassData.zeroLineCoord;

    HitTestHelpers.updateColumn2D(hitTestInfo, currentRenderPassData, columnPixelWidth, zeroLineCoord);
  }

  @Override
  public void updateVertical(HitTestInfo hitTestInfo) {
    hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    hitTestInfo.isHit = HitTestHelpers.isPointWithinXBoundsColumn(hitTestInfo, currentRenderPassData, currentRenderPassData.columnPixelWidth / 2);
  }
}

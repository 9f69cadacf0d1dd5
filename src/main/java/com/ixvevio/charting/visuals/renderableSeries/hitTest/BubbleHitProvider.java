/*
 * Hit-tests bubbles. In 2D a touch hits when it is closer to the bubble centre than the bubble's Z
 * coordinate, which acts as a radius. On vertical charts the Z coordinate is passed as the column
 * half-width for the X-bounds check.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class BubbleHitProvider extends HitProviderBase<BubbleRenderPassData> {
  public BubbleHitProvider() {
    super(BubbleRenderPassData.class);
  }

  @Override
  public void update2D(final HitTestInfo hitTestInfo) {
    final float hitX = hitTestInfo.hitTestPoint.x;
    final float hitY = hitTestInfo.hitTestPoint.y;
    final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;

    final float xCoord = currentRenderPassData.xCoords.get(pointSeriesIndex);
    final float yCoord = currentRenderPassData.yCoords.get(pointSeriesIndex);
    final float zCoord = currentRenderPassData.zCoords.get(pointSeriesIndex);

    // Example: centre (50, 50), zCoord 10, touch (56, 58). The distance is exactly 10, and because
    // the test is strictly less-than, this is a miss.
    hitTestInfo.isHit = PointUtil.distance(hitX, hitY, xCoord, yCoord) < zCoord;
    hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBoundsColumn(hitTestInfo, currentRenderPassData, zCoord);
  }

  @Override
  public void updateVertical(final HitTestInfo hitTestInfo) {
    final float zCoord = currentRenderPassData.zCoords.get(hitTestInfo.pointSeriesIndex);
    hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    hitTestInfo.isHit = HitTestHelpers.isPointWithinXBoundsColumn(hitTestInfo, currentRenderPassData, zCoord);
  }
}

/*
 * Hit-tests candlesticks. A touch hits if it falls inside the body, which reaches half the data
 * point width either side of X and spans from open to close. It also hits if it lies within the
 * hit-test radius of the high-low wick. Vertical charts only check the column's X bounds.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class CandlestickHitProvider extends HitProviderBase<OhlcRenderPassData> {
  public CandlestickHitProvider() {
    super(OhlcRenderPassData.class);
  }

  @Override
  public void update2D(final HitTestInfo hitTestInfo) {
    final float hitX = hitTestInfo.hitTestPoint.x;
    final float hitY = hitTestInfo.hitTestPoint.y;
    final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;

    final float xCoord = currentRenderPassData.xCoords.get(pointSeriesIndex);

    final float openCoord = currentRenderPassData.openCoords.get(pointSeriesIndex);
    final float closeCoord = currentRenderPassData.closeCoords.get(pointSeriesIndex);

    final float highCoord = currentRenderPassData.highCoords.get(pointSeriesIndex);
    final float lowCoord = currentRenderPassData.lowCoords.get(pointSeriesIndex);

    final float halfWidth = currentRenderPassData.dataPointWidthPx / 2;

    // Open and close are ordered so the body rectangle's top is the smaller pixel value, whichever
    // price is higher.
    if (openCoord < closeCoord) {
      hitTestInfo.isHit = PointUtil.isInBounds(hitX, hitY, xCoord - halfWidth, openCoord, xCoord + halfWidth, closeCoord);
    } else {
      hitTestInfo.isHit = PointUtil.isInBounds(hitX, hitY, xCoord - halfWidth, closeCoord, xCoord + halfWidth, openCoord);
    }

    final float distFromWick = PointUtil.distanceFromLineSegment(hitX, hitY, xCoord, highCoord, xCoord, lowCoord);
    // OR-ed in so that a touch outside a narrow body still hits through the wick. For example,
    // with radius 5, a touch 3 px from the wick line hits.
    hitTestInfo.isHit |= distFromWick < hitTestInfo.hitTestRadius;

    hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBoundsColumn(hitTestInfo, currentRenderPassData, halfWidth);
  }

  @Override
  public void updateVertical(final HitTestInfo hitTestInfo) {
    hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    hitTestInfo.isHit = HitTestHelpers.isPointWithinXBoundsColumn(hitTestInfo, currentRenderPassData, currentRenderPassData.dataPointWidthPx / 2);
  }
}

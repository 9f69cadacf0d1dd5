/*
 * Hit-tests a band series. Starting from the point near the touch, it finds the segment around the
 * touch X on both the Y and Y1 lines. It reports a hit when the touch Y lies between the two
 * lines. Digital lines use the levels at the segment start; other lines are interpolated. Vertical
 * charts only check whether the touch lies within the series' X bounds.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.BandRenderPassData;
import com.ixvevio.core.model.FloatValues;

public class BandHitProvider extends HitProviderBase<BandRenderPassData> {
  public BandHitProvider() {
    super(BandRenderPassData.class);
  }

  @Override
  public void update2D(final HitTestInfo hitTestInfo) {
    final PointF hitTestPoint = hitTestInfo.hitTestPoint;
    final float hitX = hitTestPoint.x;
    final FloatValues xCoords = currentRenderPassData.xCoords;
    final FloatValues yCoords = currentRenderPassData.yCoords;
    final FloatValues y1Coords = currentRenderPassData.y1Coords;
    final int pointSeriesIndex = hitTestInfo.pointSeriesIndex;

    // Four searches start from pointSeriesIndex. If any index comes back negative, isHit and
    // isWithinDataBounds are left unchanged.
    final int leftXIndex = HitTestHelpers.findLineStartIndex(xCoords, yCoords, hitX, pointSeriesIndex, currentRenderPassData.closeGaps);
    final int rightXIndex = HitTestHelpers.findLineEndIndex(xCoords, yCoords, hitX, pointSeriesIndex, currentRenderPassData.closeGaps);
    final int leftX1Index = HitTestHelpers.findLineStartIndex(xCoords, y1Coords, hitX, pointSeriesIndex, currentRenderPassData.closeGaps);
    final int rightX1Index = HitTestHelpers.findLineEndIndex(xCoords, y1Coords, hitX, pointSeriesIndex, currentRenderPassData.closeGaps);

    if (leftXIndex >= 0 && rightXIndex >= 0 && leftX1Index >= 0 && rightX1Index >= 0) {
      final float hitY = hitTestPoint.y;
      final float startX = xCoords.get(leftXIndex);
      final float endX = xCoords.get(rightXIndex);
      final float startY = yCoords.get(leftXIndex);
      final float endY = yCoords.get(rightXIndex);
      // Y1 is read at the Y line's indices. leftX1Index and rightX1Index only decide whether the
      // test runs at all.
      final float startY1 = y1Coords.get(leftXIndex);
      final float endY1 = y1Coords.get(rightXIndex);

      if (currentRenderPassData.isDigitalLine) {
        // Testing between the smaller and the larger value lets either line be the upper one in
        // pixels.
        if (startY < startY1) {
          hitTestInfo.isHit = hitY >= startY && hitY <= startY1;
        } else {
          hitTestInfo.isHit = hitY >= startY1 && hitY <= startY;
        }
      } else {
        // Both lines are evaluated at the touch X over the same X span, so the hit band is their
        // vertical gap at that X.
        final float lineY = HitTestHelpers.interpolateLinear(hitX, startX, startY, endX, endY);
        final float lineY1 = HitTestHelpers.interpolateLinear(hitX, startX, startY1, endX, endY1);

        if (lineY < lineY1) {
          hitTestInfo.isHit = hitY >= lineY && hitY <= lineY1;
        } else {
          hitTestInfo.isHit = hitY >= lineY1 && hitY <= lineY;
        }
      }

      hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
    }
  }

  @Override
  public void updateVertical(final HitTestInfo hitTestInfo) {
    hitTestInfo.isHit = hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
  }
}

/*
 * Decides whether a touch point hits an error bar, using the pixel coordinates stored in the
 * render pass data captured at attach. The 2D test builds a box around the bar at the point index
 * chosen by the caller. It writes the result and a data-bounds flag into the passed HitTestInfo.
 * The vertical test checks only the bar's x column.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.ErrorDirection;
import com.ixvevio.charting.visuals.renderableSeries.ErrorMode;
import com.ixvevio.charting.visuals.renderableSeries.data.ErrorBarsRenderPassData;
import com.ixvevio.drawing.utility.PointUtil;

public class ErrorBarsHitProvider extends HitProviderBase<ErrorBarsRenderPassData> {

    public ErrorBarsHitProvider() {
        super(ErrorBarsRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo) {
        float xTest = hitTestInfo.hitTestPoint.x;
        float yTest = hitTestInfo.hitTestPoint.y;
        int pointIndex = hitTestInfo.pointSeriesIndex;

        float x = currentRenderPassData.xCoords.get(pointIndex);
        float y = currentRenderPassData.yCoords.get(pointIndex);
        float yHigh = currentRenderPassData.highCoords.get(pointIndex);
        float yLow = currentRenderPassData.lowCoords.get(pointIndex);
        // Half the box width across the bar. The larger of the hit radius and the bar width is
        // used, so thin bars stay hittable; for example, radius 10 and width 30 give 15.
        float distToY = Math.max(hitTestInfo.hitTestRadius, currentRenderPassData.dataPointWidthPx) / 2;

        boolean isHorizontal = currentRenderPassData.errorDirection == ErrorDirection.Horizontal;
        // For a high-only error, the low end is replaced by the touch coordinate on the error axis
        // (x when horizontal, y otherwise). The high end and the box width then limit the hit.
        if (currentRenderPassData.errorMode == ErrorMode.High) {
            yLow = isHorizontal ? xTest : yTest;
        }

        if (currentRenderPassData.errorMode == ErrorMode.Low) {
            yHigh = isHorizontal ? xTest : yTest;
        }

        // When horizontal, yLow and yHigh hold x pixels, so the box runs along x between them and
        // spans y plus or minus the half-width. Otherwise it spans x plus or minus the half-width,
        // from yHigh down to yLow.
        hitTestInfo.isHit = isHorizontal
                ? PointUtil.isInBounds(xTest, yTest, yLow, y - distToY, yHigh, y + distToY)
                : PointUtil.isInBounds(xTest, yTest, x - distToY, yHigh, x + distToY, yLow);

        hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBoundsColumn(hitTestInfo, currentRenderPassData, distToY);
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo) {
        hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        // The hit depends only on the column half a data point wide. The hit radius plays no part
        // here.
        hitTestInfo.isHit = HitTestHelpers.isPointWithinXBoundsColumn(hitTestInfo, currentRenderPassData, currentRenderPassData.dataPointWidthPx / 2);
    }
}

/*
 * Decides whether a touch point hits a line series in the current render pass. update2D finds the
 * two data points on either side of the touch X and measures the distance from the touch point to
 * the line between them. It marks a hit when that distance is below hitTestInfo.hitTestRadius.
 * updateVertical only checks X bounds. Both methods read the currentRenderPassData and
 * renderableSeries fields inherited from HitProviderBase.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.data.LineRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class LineHitProvider extends HitProviderBase<LineRenderPassData> {

    public LineHitProvider() {
        super(LineRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo) {
        final PointF hitTestPoint = hitTestInfo.hitTestPoint;
        final float x = hitTestPoint.x;
        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;
        final int pointIndex = hitTestInfo.pointSeriesIndex;
        // Both neighbour searches start from the point index already stored in hitTestInfo and
        // honour closeGaps. If either returns a negative index, no segment is tested, and isHit
        // and isWithinDataBounds keep their previous values.
        final int lineStartIndex = HitTestHelpers.findLineStartIndex(xCoords, yCoords, x, pointIndex, currentRenderPassData.closeGaps);
        final int lineEndIndex = HitTestHelpers.findLineEndIndex(xCoords, yCoords, x, pointIndex, currentRenderPassData.closeGaps);

        if (lineStartIndex >= 0 && lineEndIndex >= 0) {
            final float y = hitTestPoint.y;
            final float x1 = xCoords.get(lineStartIndex);
            final float y1 = yCoords.get(lineStartIndex);
            final float x2 = xCoords.get(lineEndIndex);
            final float y2 = yCoords.get(lineEndIndex);

            // A digital line is tested as a step: a horizontal run at y1 from x1 to x2, then a
            // vertical run at x2 from y1 to y2. Example: from (0,10) to (20,30), the touch (10,10)
            // lies on the horizontal run at distance 0, which is a hit for any positive radius.
            if (currentRenderPassData.isDigitalLine) {
                hitTestInfo.isHit = PointUtil.distanceFromLine(x, y, x1, y1, x2, y1) < hitTestInfo.hitTestRadius
                        || PointUtil.distanceFromLine(x, y, x2, y1, x2, y2) < hitTestInfo.hitTestRadius;
            } else {
                hitTestInfo.isHit = PointUtil.distanceFromLine(x, y, x1, y1, x2, y2) < hitTestInfo.hitTestRadius;
            }
            hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        }
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo) {
        // Vertical hit tests ignore Y, so any point inside the series' X bounds counts as a hit.
        hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        hitTestInfo.isHit = hitTestInfo.isWithinDataBounds;
    }
}

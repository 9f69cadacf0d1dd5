/*
 * Hit tests the point markers of an XY series. update2D checks the touch point against a box
 * around the data point at hitTestInfo.pointSeriesIndex. updateVertical counts any point inside
 * the X bounds as a hit. When the series has no point marker, both methods leave hitTestInfo
 * unchanged.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class PointMarkerHitProvider extends HitProviderBase<XyRenderPassData> {

    public PointMarkerHitProvider() {
        super(XyRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo) {
        final IPointMarker pointMarker = renderableSeries.getPointMarker();
        if (pointMarker != null) {
            final int pointIndex = hitTestInfo.pointSeriesIndex;
            final FloatValues xCoords = currentRenderPassData.xCoords;
            final FloatValues yCoords = currentRenderPassData.yCoords;

            final float x1 = xCoords.get(pointIndex);
            final float y1 = yCoords.get(pointIndex);
            final float width = pointMarker.getWidth();
            final float height = pointMarker.getHeight();

            hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
            // The box extends a full marker width and height on each side of the point, so it is
            // twice the marker size. A 10x10 marker at (50,50) spans (40,40) to (60,60).
            hitTestInfo.isHit = PointUtil.isInBounds(hitTestInfo.hitTestPoint.x, hitTestInfo.hitTestPoint.y, x1 - width, y1 - height, x1 + width, y1 + height);
        }
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo) {
        IPointMarker pointMarker = renderableSeries.getPointMarker();
        if (pointMarker != null) {
            hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
            hitTestInfo.isHit = hitTestInfo.isWithinDataBounds;
        }
    }
}

/*
 * Finds the nearest point of a series that carries two Y values per X. It searches the Y curve and
 * the Y1 curve separately, then keeps whichever candidate lies closer to the touch point.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyyRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.drawing.utility.PointUtil;

public class NearestXyyPointProvider extends NearestXPointProviderBase<XyyRenderPassData> {

    public NearestXyyPointProvider() {
        super(XyyRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo result, float x, float y, float r) {
        final FloatValues xCoords = currentRenderPassData.xCoords;
        final FloatValues yCoords = currentRenderPassData.yCoords;
        final FloatValues y1Coords = currentRenderPassData.y1Coords;

        final int index0 = HitTestHelpers.findClosestPoint2D(xCoords, yCoords, currentRenderPassData.isDataSortedAscending(), x, y, r);
        final int index1 = HitTestHelpers.findClosestPoint2D(xCoords, y1Coords, currentRenderPassData.isDataSortedAscending(), x, y, r);

        // Each candidate is measured in pixels against the curve it was found on, so the Y
        // candidate uses yCoords and the Y1 candidate uses y1Coords.
        final float index0X = xCoords.get(index0);
        final float index0Y = yCoords.get(index0);
        final float distance0 = PointUtil.distance(x, y, index0X, index0Y);

        final float index1X = xCoords.get(index1);
        final float index1Y = y1Coords.get(index1);
        final float distance1 = PointUtil.distance(x, y, index1X, index1Y);

        // The comparison is strict, so ties go to the Y1 candidate: equal distances of 5 and 5
        // pick index1.
        final int closestIndex = distance0 < distance1 ? index0 : index1;
        HitTestHelpers.trySetHitTestResult(result, x, y, r, currentRenderPassData, closestIndex);
    }

}

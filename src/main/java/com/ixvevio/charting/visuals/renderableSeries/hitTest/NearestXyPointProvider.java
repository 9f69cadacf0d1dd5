/*
 * Finds the XY point nearest a touch point in 2D using HitTestHelpers.findClosestPoint2D over the
 * X and Y coordinates within radius r. trySetHitTestResult records the result. Horizontal lookups
 * are inherited.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XyRenderPassData;

public class NearestXyPointProvider extends NearestXPointProviderBase<XyRenderPassData> {

    public NearestXyPointProvider() {
        super(XyRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo result, float x, float y, float r) {
        int index = HitTestHelpers.findClosestPoint2D(currentRenderPassData.xCoords, currentRenderPassData.yCoords, currentRenderPassData.isDataSortedAscending(), x, y, r);
        HitTestHelpers.trySetHitTestResult(result, x, y, r, currentRenderPassData, index);
    }
}

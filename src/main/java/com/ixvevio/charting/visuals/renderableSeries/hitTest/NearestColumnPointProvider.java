/*
 * Finds the column nearest a touch point. It passes the X and Y coordinates, the zero-line
 * coordinate and the sort order to HitTestHelpers.findClosestColumnPoint2D, then lets
 * trySetHitTestResult fill result for the found index. Nearest-by-X lookups are inherited from
 * NearestXPointProviderBase.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.ColumnRenderPassData;

public class NearestColumnPointProvider extends NearestXPointProviderBase<ColumnRenderPassData> {

    public NearestColumnPointProvider() {
        super(ColumnRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo result, float x, float y, float r) {
        int index = HitTestHelpers.findClosestColumnPoint2D(currentRenderPassData.xCoords, currentRenderPassData.yCoords, currentRenderPassData.zeroLineCoord, currentRenderPassData.isDataSortedAscending(), x, y, r);
        HitTestHelpers.trySetHitTestResult(result, x, y, r, currentRenderPassData, index);
    }
}

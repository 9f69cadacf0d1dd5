/*
 * Finds the stacked column nearest a touch point. It passes prevSeriesYCoords, along with the X
 * and Y coordinates and the sort order, to HitTestHelpers.findClosestStackedColumnPoint2D, then
 * records the found index through trySetHitTestResult.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;

public class NearestStackedColumnPointProvider extends NearestXPointProviderBase<StackedColumnRenderPassData> {

    public NearestStackedColumnPointProvider() {
        super(StackedColumnRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo result, float x, float y, float r) {
        int index = HitTestHelpers.findClosestStackedColumnPoint2D(currentRenderPassData.xCoords, currentRenderPassData.yCoords, currentRenderPassData.prevSeriesYCoords,
                currentRenderPassData.isDataSortedAscending(), x, y, r);
        HitTestHelpers.trySetHitTestResult(result, x, y, r, currentRenderPassData, index);
    }
}

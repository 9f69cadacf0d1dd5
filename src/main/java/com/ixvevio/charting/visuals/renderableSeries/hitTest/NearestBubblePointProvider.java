/*
 * Finds the bubble nearest a touch point. HitTestHelpers.findClosestBubble2D searches the X, Y and
 * Z coordinate arrays using the sort order and radius r, and trySetHitTestResult writes the result
 * for the found index into result. Horizontal lookups are inherited from
 * NearestXPointProviderBase.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.BubbleRenderPassData;

public class NearestBubblePointProvider extends NearestXPointProviderBase<BubbleRenderPassData> {

    public NearestBubblePointProvider() {
        super(BubbleRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo result, float x, float y, float r) {
        int index = HitTestHelpers.findClosestBubble2D(currentRenderPassData.xCoords, currentRenderPassData.yCoords, currentRenderPassData.zCoords, currentRenderPassData.isDataSortedAscending(), x, y, r);
        HitTestHelpers.trySetHitTestResult(result, x, y, r, currentRenderPassData, index);
    }
}

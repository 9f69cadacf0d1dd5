/*
 * Finds the OHLC bar nearest a touch point, measuring in 2D against each bar's close coordinate
 * rather than its open, high or low. The found index goes to trySetHitTestResult. Horizontal
 * lookups come from NearestXPointProviderBase.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.OhlcRenderPassData;

public class NearestOhlcPointProvider extends NearestXPointProviderBase<OhlcRenderPassData> {

    public NearestOhlcPointProvider() {
        super(OhlcRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo result, float x, float y, float r) {
        int index = HitTestHelpers.findClosestPoint2D(currentRenderPassData.xCoords, currentRenderPassData.closeCoords, currentRenderPassData.isDataSortedAscending(), x, y, r);
        HitTestHelpers.trySetHitTestResult(result, x, y, r, currentRenderPassData, index);
    }
}

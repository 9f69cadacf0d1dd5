/*
 * Answers 2D nearest point requests by x alone: the touch x is searched among the render pass x
 * coordinates, and the point found, if any, is written into the result together with the touch
 * point and the radius. The touch y plays no part in the choice.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

/**
 * Finds the nearest point by x alone, also for 2D hit tests.
 */
public class NearestHorizontalPointProvider extends NearestXPointProviderBase<XSeriesRenderPassData> {

    public NearestHorizontalPointProvider() {
        super(XSeriesRenderPassData.class);
    }

    @Override
    public void setNearestPoint2D(HitTestInfo result, float x, float y, float r) {
        final FloatValues xCoords = currentRenderPassData.xCoords;
        final int index = SciListUtil.instance().findIndex(xCoords.getItemsArray(), 0, xCoords.size(), currentRenderPassData.isDataSortedAscending(), x, SearchMode.Nearest);
        HitTestHelpers.trySetHitTestResult(result, x, y, r, currentRenderPassData, index);
    }
}

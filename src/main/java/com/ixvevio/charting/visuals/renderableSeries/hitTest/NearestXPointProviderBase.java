/*
 * Serves as the base for nearest-point providers whose render pass data carries X coordinates. The
 * horizontal lookup searches the X array for the entry nearest the touch X in Nearest mode,
 * honouring the pass's sort order. It hands that index to trySetHitTestResult with radius 0, so Y
 * plays no part in the search.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.XSeriesRenderPassData;
import com.ixvevio.core.model.FloatValues;
import com.ixvevio.data.model.SciListUtil;
import com.ixvevio.data.numerics.SearchMode;

public abstract class NearestXPointProviderBase<T extends XSeriesRenderPassData> extends NearestPointProviderBase<T> {

    protected NearestXPointProviderBase(Class<T> renderPassDataType) {
        super(renderPassDataType);
    }

    @Override
    public void setNearestHorizontalPointResult(HitTestInfo result, float x, float y) {
        FloatValues arrayX = currentRenderPassData.xCoords;
        float[] xItems = arrayX.getItemsArray();
        int index = SciListUtil.instance().findIndex(xItems, 0, arrayX.size(), currentRenderPassData.isDataSortedAscending(), x, SearchMode.Nearest);
        HitTestHelpers.trySetHitTestResult(result, x, y, 0, currentRenderPassData, index);
    }
}

/*
 * Hit tests stacked columns. update2D takes the prevSeriesYCoords value at the touched point index
 * as the column's zero line and passes it, with the column pixel width, to
 * HitTestHelpers.updateColumn2D. updateVertical sets isWithinDataBounds from the series' X bounds.
 * It decides isHit with the column X check at half the column width.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.StackedColumnRenderPassData;

public class StackedColumnHitProvider extends HitProviderBase<StackedColumnRenderPassData> {

    public StackedColumnHitProvider() {
        super(StackedColumnRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo info) {
        final int pointIndex = info.pointSeriesIndex;
        final float columnPixelWidth = currentRenderPassData.columnPixelWidth;
        // The zero line depends on the touched point's index, so each stacked column gets its own
        // base line rather than one shared by the series.
        final float zeroLine = currentRenderPassData.prevSeriesYCoords.get(pointIndex);

        HitTestHelpers.updateColumn2D(info, currentRenderPassData, columnPixelWidth, zeroLine);
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo) {
        hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        hitTestInfo.isHit = HitTestHelpers.isPointWithinXBoundsColumn(hitTestInfo, currentRenderPassData, currentRenderPassData.columnPixelWidth / 2);
    }
}

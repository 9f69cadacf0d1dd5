/*
 * Hit tests a mountain series. update2D passes the touch info, render pass data and series to
 * HitTestHelpers.updateMountain2D, together with the pass's closeGaps, isDigitalLine and
 * zeroLineCoord values. updateVertical ignores Y and counts any point inside the series' X bounds
 * as a hit.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.data.MountainRenderPassData;

public class MountainHitProvider extends HitProviderBase<MountainRenderPassData> {

    public MountainHitProvider() {
        super(MountainRenderPassData.class);
    }

    @Override
    public void update2D(HitTestInfo hitTestInfo) {
        final boolean closeGaps = currentRenderPassData.closeGaps;
        final boolean isDigitalLine = currentRenderPassData.isDigitalLine;
        final float zeroLineCoord = currentRenderPassData.zeroLineCoord;

        HitTestHelpers.updateMountain2D(hitTestInfo, currentRenderPassData, renderableSeries, closeGaps, isDigitalLine, zeroLineCoord);
    }

    @Override
    public void updateVertical(HitTestInfo hitTestInfo) {
        hitTestInfo.isWithinDataBounds = HitTestHelpers.isPointWithinXBounds(hitTestInfo.hitTestPoint, renderableSeries, currentRenderPassData);
        hitTestInfo.isHit = hitTestInfo.isWithinDataBounds;
    }
}

package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

/**
 * Draws the major and minor grid lines and the major bands of an axis into the layers of the
 * series area.
 */
final class DefaultAxisGridLinesRenderer implements IAxisGridLinesRenderer {
    private IAxis axis;
    private boolean isAttached;

    @Override
    public void attachTo(IServiceContainer services) {
        axis = services.getService(IAxis.class);
        isAttached = true;
    }

    @Override
    public void detach() {
        axis = null;
        isAttached = false;
    }

    @Override
    public boolean isAttached() {
        return isAttached;
    }

    @Override
    public void onLayout(IAssetManager2D assetManager, int width, int height) {
        throw new UnsupportedOperationException("part 4");
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderOperationLayers renderOperationLayers) {
        throw new UnsupportedOperationException("part 4");
    }

    @Override
    public void onRenderSurfaceChanged() {
        // Nothing tied to the render surface is held.
    }
}

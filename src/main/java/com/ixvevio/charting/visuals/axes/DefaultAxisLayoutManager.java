package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * Measures the tick renderer and the title renderer of an axis, and lays them out within the axis
 * layout rect.
 */
final class DefaultAxisLayoutManager implements IAxisLayoutManager {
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
    public void measure(IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer, AxisLayoutState axisLayoutState) {
        throw new UnsupportedOperationException("part 4");
    }

    @Override
    public void onLayout(IAssetManager2D assetManager, IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer) {
        throw new UnsupportedOperationException("part 4");
    }

    @Override
    public void onAxisLayoutChanged() {
        // Nothing is cached between layouts, so there is nothing to drop.
    }
}

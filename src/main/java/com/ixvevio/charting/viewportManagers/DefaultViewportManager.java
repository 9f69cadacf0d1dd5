package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.visuals.axes.IAxis;

/**
 * The viewport manager a surface uses unless another one is set.
 */
public class DefaultViewportManager extends ViewportManagerBase {

    @Override
    protected void onApplyAutoRange(IAxis axis) {
        throw new UnsupportedOperationException("part 4");
    }

    @Override
    protected void onUpdateYAxis(IAxis axis) {
        throw new UnsupportedOperationException("part 4");
    }

    @Override
    protected void onUpdateXAxis(IAxis axis) {
        throw new UnsupportedOperationException("part 4");
    }
}

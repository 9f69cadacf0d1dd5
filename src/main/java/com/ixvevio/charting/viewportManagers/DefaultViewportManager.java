/*
 * Supplies the surface's standard ranging policy through the hooks of ViewportManagerBase.
 * Auto-ranging sets an axis to its maximum range once, and each later pass does so again only for
 * axes set to AutoRange.Always.
 */
package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;

/**
 * The viewport manager a surface uses unless another one is set. An axis is ranged to its
 * maximum range; a Y axis to the data within the visible ranges of the X axes, which the surface
 * updates first.
 */
public class DefaultViewportManager extends ViewportManagerBase {

    @Override
    protected void onApplyAutoRange(IAxis axis) {
        axis.setVisibleRange(axis.isXAxis() ? axis.getMaximumRange() : axis.getMaximumRange(true));
    }

    /**
     * Only an axis with AutoRange.Always follows its data on every pass; any other keeps the range
     * it has, e.g. after a pan.
     */
    @Override
    protected void onUpdateYAxis(IAxis axis) {
        if (axis.getAutoRange() == AutoRange.Always) {
            axis.setVisibleRange(axis.getMaximumRange(true));
        }
    }

    @Override
    protected void onUpdateXAxis(IAxis axis) {
        // X axes take the plain maximum range; only Y axes pass true for the windowed range.
        if (axis.getAutoRange() == AutoRange.Always) {
            axis.setVisibleRange(axis.getMaximumRange());
        }
    }
}

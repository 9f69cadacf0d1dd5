/*
 * Refreshes itself from a hit test result, names the series it belongs to, and can be reset with
 * clear.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

public interface IHitTestInfoUpdatable {
    void update(HitTestInfo hitTestInfo, boolean interpolate);

    IRenderableSeries getRenderableSeries();

    void clear();
}

/*
 * Defines the two layout passes of an axis. measure stores the size the axis needs in an
 * AxisLayoutState, then onLayout hands rects to the tick and title renderers. onAxisLayoutChanged
 * is a notification hook.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * Measures the renderers of the axis it is attached to, and lays them out within the axis layout
 * rect.
 */
public interface IAxisLayoutManager extends IAttachable {
    void measure(IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer, AxisLayoutState axisLayoutState);

    void onLayout(IAssetManager2D assetManager, IAxisRenderer axisRenderer, IAxisTitleRenderer axisTitleRenderer);

    void onAxisLayoutChanged();
}

/*
 * Combines grid-line drawing, attach and detach, and render-surface change callbacks with a layout
 * step that takes the width and height of the series area.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.drawing.common.IAssetManager2D;

/**
 * Lays out and draws the grid lines and bands of the axis it is attached to, across a series area
 * of the given size.
 */
public interface IAxisGridLinesRenderer extends IAxisGridLinesDrawable, IAttachable, IRenderSurfaceChangedListener {
    void onLayout(IAssetManager2D assetManager, int width, int height);
}

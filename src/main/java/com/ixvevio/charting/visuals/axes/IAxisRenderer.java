/*
 * Combines drawing, attach and detach, and render-surface callbacks with a two-step layout.
 * Callers call measure, then read the desired width and height, then call onLayout with the rect
 * they grant.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IDrawable;

/**
 * Draws the ticks and tick labels of the axis it is attached to. measure sets the desired size,
 * and onLayout arranges within the given rect.
 */
public interface IAxisRenderer extends IDrawable, IAttachable, IRenderSurfaceChangedListener {
    void measure();

    int getDesiredWidth();

    int getDesiredHeight();

    void onLayout(IAssetManager2D assetManager, Rect availableSize);

    void onAxisLayoutChanged();
}

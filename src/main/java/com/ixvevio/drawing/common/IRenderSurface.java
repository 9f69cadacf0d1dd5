/*
 * Pairs the Android View returned by getView with the renderer given to setRenderer.
 * exportToBitmap writes into a bitmap that the caller supplies.
 */
package com.ixvevio.drawing.common;

import android.graphics.Bitmap;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;

/**
 * A view that a chart is drawn on. It calls its renderer once per frame.
 */
public interface IRenderSurface extends IHitTestable {
    void setRenderer(IRenderSurfaceRenderer renderer);

    void invalidateElement();

    void exportToBitmap(Bitmap exportBitmap);

    View getView();

    boolean supportsTransparency();
}

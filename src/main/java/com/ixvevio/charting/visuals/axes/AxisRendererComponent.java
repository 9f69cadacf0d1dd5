/*
 * Base for the drawable parts of an axis renderer. Each part stores the size it was measured at
 * and disposes itself whenever the render surface changes. The sizes are only stored by
 * setMeasuredDimensions; nothing here computes them, and they stay 0 until it is called.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.drawing.common.IDrawable;

abstract class AxisRendererComponent extends DisposableBase implements IDrawable, IRenderSurfaceChangedListener {

    private int measuredComponentWidth;
    private int measuredComponentHeight;

    public final void setMeasuredDimensions(int width, int height) {
        measuredComponentWidth = width;
        measuredComponentHeight = height;
    }

    public final int getMeasuredWidth() {
        return measuredComponentWidth;
    }

    public final int getMeasuredHeight() {
        return measuredComponentHeight;
    }

    @Override
    public void onRenderSurfaceChanged() {
        dispose();
    }
}

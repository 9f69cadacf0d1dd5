/*
 * Keeps the rect that the layout manager assigns to this overlay view container. When that rect
 * changes, it posts a relayout request so the view moves after the current pass. The getters
 * return the stored rect.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Rect;

import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.core.utility.Dispatcher;

/**
 * The modifier surface and the annotation surface of a chart: a view container that the surface
 * places at the rect its layout manager gives it, over the series area.
 */
final class LayoutableViewContainer extends CanvasViewContainer implements IChartModifierSurface, IAnnotationSurface {
    /**
     * Starts empty, so the width and height getters report 0 until layoutArea first runs.
     */
    private final Rect layoutRect = new Rect();

    /**
     * Created once and reused, so every change posts the same runnable object.
     */
    private final Runnable requestLayoutRunnable = new Dispatcher.RequestLayoutRunnable(this);

    LayoutableViewContainer(Context context) {
        super(context);
    }

    /**
     * Layout runs inside a render pass, so the relayout that moves the view is posted, and only
     * when the rect changed.
     */
    @Override
    public void layoutArea(int left, int top, int right, int bottom) {
        if (layoutRect.left != left || layoutRect.top != top || layoutRect.right != right || layoutRect.bottom != bottom) {
            // The rect is stored before the post, so the relayout that runs later reads the new
            // bounds.
            layoutRect.set(left, top, right, bottom);

            post(requestLayoutRunnable);
        }
    }

    @Override
    public Rect getLayoutRect() {
        // Returns the live field rather than a copy, so a caller that changes it also changes the
        // rect the next layoutArea call compares against.
        return layoutRect;
    }

    @Override
    public int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public int getLayoutHeight() {
        return layoutRect.height();
    }
}

/*
 * Stores the series-area rect passed to layoutArea and reports it, with its width and height, to
 * callers.
 */
package com.ixvevio.charting.visuals;

import android.graphics.Rect;

/**
 * The series area of a surface: only the rect the layout manager gives it, in surface
 * coordinates. The render surface draws the series into it.
 */
final class RenderableSeriesArea implements IRenderableSeriesArea {
    private final Rect layoutRect = new Rect();

    @Override
    public Rect getLayoutRect() {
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

    @Override
    public void layoutArea(int left, int top, int right, int bottom) {
        // Stores the rect on every call, with no change check and no posted relayout, because this
        // area is no view that has to move.
        layoutRect.set(left, top, right, bottom);
    }
}

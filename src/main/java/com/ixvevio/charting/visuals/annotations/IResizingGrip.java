/*
 * A grip is drawn at a point, and the same point is later passed back to isHit to test touches
 * against it.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

/**
 * The handle drawn at an annotation point while it is selected.
 */
public interface IResizingGrip {
    /**
     * The grip holds no position of its own, so the point is given on every draw.
     */
    void onDraw(Canvas canvas, float x, float y);

    /**
     * Whether the touch at (x, y) hits a grip drawn at (pt1X, pt1Y).
     */
    boolean isHit(float x, float y, float pt1X, float pt1Y);
}

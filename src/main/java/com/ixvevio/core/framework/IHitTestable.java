/*
 * A hit-testing contract for points and for integer or float bounds. The overloads that take
 * relativeTo convert between this element's coordinates and another element's, and each method
 * returns a boolean.
 */
package com.ixvevio.core.framework;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * An element with bounds that points can be tested against. A relativeTo argument names the
 * element whose coordinates the point or bounds are given in; null means window coordinates.
 */
public interface IHitTestable {
    /**
     * The point is in this element's own coordinates.
     */
    boolean isPointWithinBounds(float x, float y);

    /**
     * In this overload, x and y are given in the coordinates of relativeTo rather than in this
     * element's own.
     */
    boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo);

    /**
     * Writes into the Rect the caller supplies instead of creating one; the RectF overload keeps
     * fractional coordinates.
     */
    boolean getBoundsRelativeTo(Rect bounds, IHitTestable relativeTo);

    boolean getBoundsRelativeTo(RectF bounds, IHitTestable relativeTo);

    /**
     * Converts the point in place from this element's coordinates into those of relativeTo.
     */
    boolean translatePoint(PointF point, IHitTestable relativeTo);
}

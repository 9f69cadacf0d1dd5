/*
 * Relates a view's coordinates to those of another IHitTestable by finding both top-left corners
 * in window coordinates and shifting by their difference. Every method that takes a reference
 * returns false when the reference cannot report its window position.
 */
package com.ixvevio.core.utility;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.View;

import com.ixvevio.core.framework.IHitTestable;

/**
 * IHitTestable for views. Coordinates are converted through the window: a view's offset is its
 * location in the window, and a null reference stands for the window itself. A reference that is
 * not a view reports its own offset through getBoundsRelativeTo(bounds, null).
 */
public final class ViewUtil {
    private ViewUtil() {
    }

    /**
     * The point is in the view's own coordinates; the edges count as inside.
     */
    public static boolean isPointWithinBounds(View view, float x, float y) {
        // A 100 by 50 view contains (100, 50) but not (100.5, 50).
        return x >= 0 && x <= view.getWidth() && y >= 0 && y <= view.getHeight();
    }

    /**
     * The point is in the coordinates of reference.
     */
    public static boolean isPointWithinBounds(View view, float x, float y, IHitTestable reference) {
        final PointF viewOffset = new PointF();
        final PointF referenceOffset = new PointF();
        if (!getOffsetInWindow(view, viewOffset) || !getOffsetInWindow(reference, referenceOffset)) {
            return false;
        }

        // Moves the point from reference coordinates into the view's. With the view at window (40,
        // 10), the reference at (0, 0) and the point at (50, 20), the tested point is (10, 10).
        return isPointWithinBounds(view, x + referenceOffset.x - viewOffset.x, y + referenceOffset.y - viewOffset.y);
    }

    public static boolean getBoundsRelativeTo(View view, IHitTestable reference, Rect bounds) {
        final RectF boundsF = new RectF();
        final boolean result = getBoundsRelativeTo(view, reference, boundsF);
        // Each edge is rounded on its own, so the width may change by one pixel. The rect is
        // filled even on failure.
        bounds.set(Math.round(boundsF.left), Math.round(boundsF.top), Math.round(boundsF.right), Math.round(boundsF.bottom));
        return result;
    }

    public static boolean getBoundsRelativeTo(View view, IHitTestable reference, RectF bounds) {
        final PointF viewOffset = new PointF();
        final PointF referenceOffset = new PointF();
        // Set before the lookups so that, on failure, bounds still holds the view's own size at
        // the origin.
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        if (!getOffsetInWindow(view, viewOffset) || !getOffsetInWindow(reference, referenceOffset)) {
            return false;
        }

        // A view at window (40, 10) against a reference at (30, 0) gives a rect whose top-left is
        // (10, 10).
        bounds.offset(viewOffset.x - referenceOffset.x, viewOffset.y - referenceOffset.y);
        return true;
    }

    /**
     * Moves the point from the view's coordinates into those of reference. It is left unchanged
     * when reference cannot be located.
     */
    public static boolean translatePoint(View view, PointF point, IHitTestable reference) {
        final PointF viewOffset = new PointF();
        final PointF referenceOffset = new PointF();
        if (!getOffsetInWindow(view, viewOffset) || !getOffsetInWindow(reference, referenceOffset)) {
            return false;
        }

        point.offset(viewOffset.x - referenceOffset.x, viewOffset.y - referenceOffset.y);
        return true;
    }

    private static boolean getOffsetInWindow(Object element, PointF offset) {
        if (element == null) {
            offset.set(0, 0);
            return true;
        }

        if (element instanceof View) {
            final int[] location = new int[2];
            ((View) element).getLocationInWindow(location);
            offset.set(location[0], location[1]);
            return true;
        }

        final RectF bounds = new RectF();
        // Any other element is treated as an IHitTestable and asked for its bounds in window
        // coordinates. The offset is set from those bounds even when that call reports failure.
        final boolean result = ((IHitTestable) element).getBoundsRelativeTo(bounds, null);
        offset.set(bounds.left, bounds.top);
        return result;
    }
}

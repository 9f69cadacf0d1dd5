/*
 * Builds integer rectangles from float corner points.
 */
package com.ixvevio.charting.utility;

import android.graphics.Rect;

/**
 * Rectangle helpers.
 */
public final class RectUtil {

    private RectUtil() {
    }

    /**
     * Sets rect to the box spanned by two corner points given in any order.
     */
    public static void updateRect(Rect rect, float x1, float y1, float x2, float y2) {
        // The casts truncate toward zero, so 2.7 becomes 2 and -2.7 becomes -2; corners (5.9, 1,
        // 0.5, 8.2) give the rect (0, 1, 5, 8).
        rect.set((int) Math.min(x1, x2), (int) Math.min(y1, y2), (int) Math.max(x1, x2), (int) Math.max(y1, y2));
    }
}

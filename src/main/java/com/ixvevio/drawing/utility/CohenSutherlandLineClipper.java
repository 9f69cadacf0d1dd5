package com.ixvevio.drawing.utility;

import android.graphics.PointF;
import android.graphics.RectF;

import com.ixvevio.core.common.Size;

/**
 * Clips a segment to clipBounds in place, moving outside endpoints onto the boundary. Returns
 * false when the segment lies wholly outside, leaving the points as they were when rejected.
 */
public final class CohenSutherlandLineClipper {

    /**
     * Outcode bits. A corner region combines one horizontal and one vertical bit, for example
     * TOP|LEFT = 9.
     */
    static final byte INSIDE = 0; // 0000
    static final byte LEFT = 1;   // 0001
    static final byte RIGHT = 2;  // 0010
    static final byte BOTTOM = 4; // 0100
    static final byte TOP = 8;    // 1000

    public final RectF clipBounds;

    public CohenSutherlandLineClipper(RectF newClipBounds) {
        clipBounds = newClipBounds;
    }

    /**
     * The viewport rectangle starts at the origin and spans width by height.
     */
    public CohenSutherlandLineClipper(Size viewportSize) {
        this(new RectF(0, 0, viewportSize.width, viewportSize.height));
    }

    public final boolean clip(PointF point1, PointF point2) {

        // compute outcodes for both end points
        final byte outcode1 = computeOutCode(point1.x, point1.y);
        final byte outcode2 = computeOutCode(point2.x, point2.y);
        return clip(point1, point2, outcode1, outcode2);
    }

    private boolean clip(PointF point1, PointF point2, byte outcode1, byte outcode2) {

        if (outcode1 == INSIDE && outcode2 == INSIDE) {
            return true;
        }
        // intersections are always computed from the original end points, which lie on the same line
        double x1 = point1.x;
        double y1 = point1.y;
        double x2 = point2.x;
        double y2 = point2.y;

        while (true) {
            if (outcode1 == INSIDE && outcode2 == INSIDE) {
                return true;
            } else if ((outcode1 & outcode2) != 0) {
                return false;
            } else {
                // The first endpoint is clipped while it is outside, otherwise the second.
                final byte outcodeOut = outcode1 != 0 ? outcode1 : outcode2;

                double x = Double.NaN;
                double y = Double.NaN;

                // At least one endpoint is outside the clip rectangle; pick it.
                if ((outcodeOut & TOP) != 0) {
                    // point is above the clip rectangle
                    x = x1 + (x2 - x1) * (clipBounds.top - y1) / (y2 - y1);
                    y = clipBounds.top;
                } else if ((outcodeOut & BOTTOM) != 0) {
                    // point is below the clip rectangle
                    x = x1 + (x2 - x1) * (clipBounds.bottom - y1) / (y2 - y1);
                    y = clipBounds.bottom;
                } else if ((outcodeOut & RIGHT) != 0) {
                    //point is to the right of clip rectangle
                    y = y1 + (y2 - y1) * (clipBounds.right - x1) / (x2 - x1);
                    x = clipBounds.right;
                } else if ((outcodeOut & LEFT) != 0) {
                    // point is to the left of clip rectangle
                    y = y1 + (y2 - y1) * (clipBounds.left - x1) / (x2 - x1);
                    x = clipBounds.left;
                }

                final float xEnd = (float) x;
                final float yEnd = (float) y;

                // Now we move the outside point to intersection point to clip and get ready for next pass.
                if (outcodeOut == outcode1) {
                    point1.set(xEnd, yEnd);
                    outcode1 = computeOutCode(xEnd, yEnd);
                } else {
                    point2.set(xEnd, yEnd);
                    outcode2 = computeOutCode(xEnd, yEnd);
                }
            }
        }
    }

    /**
     * Y grows downward, so top is less than bottom. Points exactly on an edge count as inside.
     */
    final byte computeOutCode(float x, float y) {
        byte code = INSIDE;          // initialised as being inside of clip window

        if (x < clipBounds.left) {           // to the left of clip window
            code |= LEFT;
        } else if (x > clipBounds.right) {      // to the right of clip window
            code |= RIGHT;
        }

        if (y > clipBounds.bottom) {          // below the clip window
            code |= BOTTOM;
        } else if (y < clipBounds.top) {      // above the clip window
            code |= TOP;
        }

        return code;
    }
}

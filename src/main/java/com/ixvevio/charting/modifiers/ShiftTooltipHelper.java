/*
 * Geometry helpers for tooltip anchoring: the midpoint of two touch points, and an in-place shift
 * of a point by a fixed or placement-derived offset given in device-independent pixels.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.PointF;

import com.ixvevio.charting.utility.IDisplayMetricsTransformer;

final class ShiftTooltipHelper {

    /**
     * Plain average of each coordinate; for example, (10,20) and (30,60) give (20,40).
     */
    public static PointF getMidpoint(float x1, float y1, float x2, float y2) {
        float x = (x1 + x2) / 2.f;
        float y = (y1 + y2) / 2.f;
        return new PointF(x, y);
    }

    /**
     * An explicit offset wins and the placement is ignored. Otherwise the fallback size moves the
     * point toward the placement side, with y growing downward, so Top subtracts. Diagonals apply
     * the full size on both axes rather than splitting it: if the transformer turns 50 into 100
     * pixels, TopLeft moves the point by (-100,-100). Placements not listed leave the point where
     * it is.
     */
    public static void shiftPoint(PointF point, IDisplayMetricsTransformer metricsTransformer, PointF offset, Placement placement, float otherwise) {
        float x, y;
        if (offset != null) {
            x = metricsTransformer.transformFromDeviceIndependentPixels(offset.x);
            y = metricsTransformer.transformFromDeviceIndependentPixels(offset.y);
        } else {
            float customOffset = metricsTransformer.transformFromDeviceIndependentPixels(otherwise);
            switch (placement) {
                case Bottom:
                    x = 0;
                    y = customOffset;
                    break;
                case Top:
                    x = 0;
                    y = -customOffset;
                    break;
                case Left:
                    x = -customOffset;
                    y = 0;
                    break;
                case Right:
                    x = customOffset;
                    y = 0;
                    break;
                case TopLeft:
                    x = -customOffset;
                    y = -customOffset;
                    break;
                case TopRight:
                    x = customOffset;
                    y = -customOffset;
                    break;
                case BottomRight:
                    x = customOffset;
                    y = customOffset;
                    break;
                case BottomLeft:
                    x = -customOffset;
                    y = customOffset;
                    break;
                default:
                    x = 0;
                    y = 0;
                    break;
            }
        }

        point.x += x;
        point.y += y;
    }
}

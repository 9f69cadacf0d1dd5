/*
 * Mutable, reusable holder whose four public final fields are filled in place and reset by clear.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.PointF;
import android.graphics.Rect;

/**
 * Scratch holder for an annotation's two points in annotation-surface pixels, the surface bounds
 * and the calculators' coordinate offsets.
 */
public class AnnotationCoordinates {
    public final PointF pt1 = new PointF();
    public final PointF pt2 = new PointF();
    public final Rect annotationsSurfaceBounds = new Rect();
    public final PointF offset = new PointF();

    /**
     * Zeroes both points and the offset and empties the bounds, so a reused instance keeps nothing
     * from an earlier placement.
     */
    public void clear() {
        pt1.set(0, 0);
        pt2.set(0, 0);
        annotationsSurfaceBounds.setEmpty();
        offset.set(0, 0);
    }
}

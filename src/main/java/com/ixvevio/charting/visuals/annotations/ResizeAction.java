/*
 * Created for one grip drag. onAdornerDragStarted seeds a running point from the touch plus the
 * offsets. Each delta moves that point and passes it to the annotation as the new position of
 * point pointIndex. The running point is kept here instead of being read back from the annotation.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.PointF;

/**
 * Moves one point of the annotation (by its grip index) with the drag. Touch positions come in
 * adorner-layer coordinates; the offsets turn them into annotation-surface coordinates.
 */
class ResizeAction implements IAnnotationAdornerAction {
    private final AnnotationBase annotation;
    private final int pointIndex;
    private final float offsetX;
    private final float offsetY;
    /**
     * Accumulates the deltas and is reset at each drag start, so it is only valid after
     * onAdornerDragStarted.
     */
    private final PointF currentPoint = new PointF();

    public ResizeAction(AnnotationBase annotation, int pointIndex, float offsetX, float offsetY) {
        this.annotation = annotation;
        this.pointIndex = pointIndex;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    @Override
    public void onAdornerDragStarted(float x, float y) {
        currentPoint.set(x + offsetX, y + offsetY);
    }

    @Override
    public void onAdornerDragDelta(float deltaX, float deltaY) {
        // Example: a start at (100, 40) with offsets (-10, -20) gives (90, 20), and deltas (5, 0)
        // then (0, 3) move it to (95, 20) and then (95, 23).
        currentPoint.offset(deltaX, deltaY);
        annotation.moveBasePointTo(currentPoint.x, currentPoint.y, pointIndex);
    }

    @Override
    public void onAdornedDragEnded() {
        // NOOP
    }
}

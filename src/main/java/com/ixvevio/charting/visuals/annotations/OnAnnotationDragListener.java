/*
 * Callbacks for a drag on an annotation: start, each delta, then end.
 */
package com.ixvevio.charting.visuals.annotations;

public interface OnAnnotationDragListener {
    void onDragStarted(IAnnotation annotation);

    void onDragDelta(IAnnotation annotation, float dragDeltaX, float dragDeltaY);

    void onDragEnded(IAnnotation annotation);
}

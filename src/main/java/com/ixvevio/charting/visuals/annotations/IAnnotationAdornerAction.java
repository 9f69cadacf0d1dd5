/*
 * Receives one drag as a sequence: a start with the touch point, a delta per move, then
 * onAdornedDragEnded.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * What a drag on a selected annotation's adorner does: move the annotation or one of its points.
 */
public interface IAnnotationAdornerAction {
    void onAdornerDragStarted(float x, float y);

    void onAdornerDragDelta(float deltaX, float deltaY);

    void onAdornedDragEnded();
}

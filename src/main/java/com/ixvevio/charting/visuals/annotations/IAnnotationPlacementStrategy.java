/*
 * An annotation hands its computed coordinates to its strategy. The strategy writes the view's
 * layout params, tests bounds, applies drags and chooses the adorner action for a touch.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;

import com.ixvevio.charting.visuals.layout.CanvasLayout;

/**
 * Places, moves, hit-tests and draws the adorner of an annotation for one coordinate system.
 */
public interface IAnnotationPlacementStrategy {
    /**
     * Writes position and size into layoutParams, for example left, top, width and height in
     * LineAnnotationBase.
     */
    void placeAnnotation(AnnotationCoordinates coordinates, CanvasLayout.LayoutParams layoutParams);

    boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface surface);

    void moveBasePointTo(float x, float y, int pointIndex);

    /**
     * Receives both the coordinates and the surface, so a move can be checked against the surface.
     */
    void moveAnnotationTo(AnnotationCoordinates coordinates, float dragDeltaX, float dragDeltaY, IAnnotationSurface surface);

    /**
     * Null when the point starts no action.
     */
    IAnnotationAdornerAction selectAdornerActionForPoint(float x, float y, IAdornerLayer adornerLayer);

    void drawAdorner(Canvas canvas);
}

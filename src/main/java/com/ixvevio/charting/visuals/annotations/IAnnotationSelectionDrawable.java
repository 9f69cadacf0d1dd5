/*
 * Lets the selection look be swapped; DefaultAnnotationSelectionDrawable only strokes the path.
 */
package com.ixvevio.charting.visuals.annotations;

import android.graphics.Canvas;
import android.graphics.Path;

/**
 * Draws the selection overlay of a selected annotation along the given outline.
 */
public interface IAnnotationSelectionDrawable {
    void onDraw(Canvas canvas, Path selectionPath);
}

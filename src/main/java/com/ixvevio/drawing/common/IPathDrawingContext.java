/*
 * begin and moveTo return a context, so calls can chain; moveToPoints adds length floats of x, y
 * pairs.
 */
package com.ixvevio.drawing.common;

/**
 * Collects a path point by point from begin; end draws it.
 */
public interface IPathDrawingContext {
    IPathDrawingContext begin(IPathColor color, float x, float y);

    IPathDrawingContext moveTo(float x, float y);

    IPathDrawingContext moveToPoints(float[] xyValues, int start, int length);

    void end();
}

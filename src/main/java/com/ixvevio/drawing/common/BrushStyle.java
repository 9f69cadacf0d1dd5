/*
 * Base for fill styles; each subclass decides its visibility and sets up a Paint for a rectangle.
 */
package com.ixvevio.drawing.common;

import android.graphics.Paint;

/**
 * A fill style. initPaint lays the fill over the area left, top, width by height.
 */
public abstract class BrushStyle extends Style {
    public abstract void initPaint(Paint paint, int left, int top, int width, int height);
}

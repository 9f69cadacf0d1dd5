/*
 * Single-color fill style. initPaint sets FILL mode and the color and ignores the rectangle, and
 * the color int itself serves as the hash code.
 */
package com.ixvevio.drawing.common;

import android.graphics.Paint;

import com.ixvevio.drawing.utility.ColorUtil;

public class SolidBrushStyle extends BrushStyle {
    public final int color;

    public SolidBrushStyle(int color) {
        this.color = color;
    }

    @Override
    public boolean isVisible() {
        // Zero alpha makes the style report itself as not visible.
        return ColorUtil.alpha(color) > 0;
    }

    @Override
    public void initPaint(Paint paint, int left, int top, int width, int height) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(color);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SolidBrushStyle that = (SolidBrushStyle) o;
        return color == that.color;
    }

    @Override
    public int hashCode() {
        // Equal colors give equal hashes, which keeps hashCode consistent with equals.
        return color;
    }
}

/*
 * Base for stroke styles. It holds antialiasing, thickness and an optional dash pattern, and sets
 * a Paint up for stroking with the color that a subclass returns from getColor. equals and
 * hashCode cover these three fields plus the runtime class, and subclasses extend both with their
 * own fields.
 */
package com.ixvevio.drawing.common;

import android.graphics.DashPathEffect;
import android.graphics.Paint;

import java.util.Arrays;

public abstract class PenStyle extends Style {
    public final boolean antiAliasing;
    public final float thickness;
    public final float[] strokeDashArray;

    protected PenStyle(boolean antiAliasing, float thickness, float[] strokeDashArray) {
        this.antiAliasing = antiAliasing;
        this.thickness = thickness;
        this.strokeDashArray = strokeDashArray;
    }

    public void initPaint(Paint paint) {
        // Square caps extend each line end by half the stroke width.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getColor());
        paint.setStrokeWidth(thickness);
        paint.setAntiAlias(antiAliasing);
        paint.setStrokeCap(Paint.Cap.SQUARE);

        // A null array means solid lines. Android's DashPathEffect needs an even count of at least
        // two on and off lengths. Phase 0 starts the pattern at its first dash.
        if (strokeDashArray != null)
            paint.setPathEffect(new DashPathEffect(strokeDashArray, 0f));
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        PenStyle penStyle = (PenStyle) o;

        if (antiAliasing != penStyle.antiAliasing || Float.compare(penStyle.thickness, thickness) != 0) return false;
        return Arrays.equals(strokeDashArray, penStyle.strokeDashArray);
    }

    @Override
    public int hashCode() {
        int result = (antiAliasing ? 1 : 0);
        // Both zero signs hash to 0, which agrees with equals.
        result = 31 * result + (thickness != +0.0f ? Float.floatToIntBits(thickness) : 0);
        result = 31 * result + (strokeDashArray != null ? Arrays.hashCode(strokeDashArray) : 0);
        return result;
    }

    public abstract int getColor();
}

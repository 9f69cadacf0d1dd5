/*
 * Describes a linear gradient whose endpoints are fractions of the painted area, and turns it into
 * a clamped LinearGradient shader on a Paint for a given rectangle. equals and hashCode compare
 * points, colors and stops by value, so equal styles produce equal cache keys in the asset
 * manager.
 */
package com.ixvevio.drawing.common;

import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Shader;

import java.util.Arrays;

public class LinearGradientBrushStyle extends BrushStyle {
    /**
     * Reused by every initPaint call. setTranslate replaces its whole contents each time.
     */
    private final Matrix matrix = new Matrix();

    /**
     * Fractions of the painted width and height, not pixels.
     */
    public final float x0, y0;
    public final float x1, y1;
    public final int[] colors;
    public final float[] stops;

    public LinearGradientBrushStyle(float x0, float y0, float x1, float y1, int[] colors, float[] stops) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
        this.colors = colors;
        this.stops = stops;
    }

    /**
     * Stops at 0 and 1 place the two colors at the two ends of the gradient line.
     */
    public LinearGradientBrushStyle(float x0, float y0, float x1, float y1, int startColor, int endColor) {
        this(x0, y0, x1, y1, new int[] {startColor, endColor}, new float[] {0f, 1f});
    }

    @Override
    public void initPaint(Paint paint, int left, int top, int width, int height) {
        // Example: with width 200, height 100, x0 0, y0 0, x1 1 and y1 0, the line runs from (0,0)
        // to (200,0) in rectangle-local space.
        final float startX = width * x0;
        final float startY = height * y0;
        final float endX = width * x1;
        final float endY = height * y1;

        // CLAMP repeats the end colors past the endpoints. Android requires colors and a non-null
        // stops array to have the same length.
        LinearGradient linearGradient = new LinearGradient(startX, startY, endX, endY, colors, stops, Shader.TileMode.CLAMP);
        // Moves the local-space gradient onto the rectangle, so the example line runs from (left,
        // top) to (left+200, top).
        matrix.setTranslate(left, top);
        linearGradient.setLocalMatrix(matrix);

        paint.setShader(linearGradient);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        LinearGradientBrushStyle that = (LinearGradientBrushStyle) o;

        // Arrays.equals compares contents, so separately built arrays with equal values still
        // match.
        return Float.compare(that.x0, x0) == 0 && Float.compare(that.x1, x1) == 0 && Float.compare(that.y0, y0) == 0 && Float.compare(that.y1, y1) == 0 && Arrays.equals(colors, that.colors) && Arrays.equals(stops, that.stops);
    }

    @Override
    public int hashCode() {
        int result = (x0 != +0.0f ? Float.floatToIntBits(x0) : 0);
        result = 31 * result + (x1 != +0.0f ? Float.floatToIntBits(x1) : 0);
        result = 31 * result + (y0 != +0.0f ? Float.floatToIntBits(y0) : 0);
        result = 31 * result + (y1 != +0.0f ? Float.floatToIntBits(y1) : 0);
        result = 31 * result + Arrays.hashCode(colors);
        result = 31 * result + Arrays.hashCode(stops);
        return result;
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}

/*
 * Describes a radial gradient whose center and radii are fractions of the painted rectangle. It
 * applies the gradient to a Paint as a clamped RadialGradient, stretched from a circle into an
 * ellipse. Value equality and hashing over all fields let equal styles share cached brushes.
 */
package com.ixvevio.drawing.common;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;

import java.util.Arrays;

public class RadialGradientBrushStyle extends BrushStyle {
    /**
     * Reused by each initPaint call. setScale overwrites it fully.
     */
    private final Matrix matrix = new Matrix();

    /**
     * The center and both radii are fractions of the rectangle's width and height.
     */
    public final float centerX, centerY;
    public final float radiusX, radiusY;
    public final int[] colors;
    public final float[] stops;

    public RadialGradientBrushStyle(float centerX, float centerY, float radiusX, float radiusY, int[] colors, float[] stops) {
        this.centerX = centerX;
        this.centerY = centerY;
        this.radiusX = radiusX;
        this.radiusY = radiusY;

        this.colors = colors;
        this.stops = stops;
    }

    public RadialGradientBrushStyle(float centerX, float centerY, float radiusX, float radiusY, int startColor, int endColor) {
        // Stops at 0 and 1 put the start color at the center and the end color at the rim.
        this(centerX, centerY, radiusX, radiusY, new int[]{startColor, endColor}, new float[]{0f, 1f});
    }

    @Override
    public void initPaint(Paint paint, int left, int top, int width, int height) {
        // Unlike the linear style, the left and top offsets go straight into the center, so the
        // matrix only has to scale. Example: left 10, width 200 and centerX 0.5 give cX = 110.
        final float cX = left + (centerX * width);
        final float cY = top + (centerY * height);
        final float rX = width * radiusX;
        final float rY = height * radiusY;

        // The gradient starts as a circle of radius rX. Android requires a radius above zero, so
        // width times radiusX must be positive.
        RadialGradient gradient = new RadialGradient(cX, cY, rX, colors, stops, Shader.TileMode.CLAMP);
        // Makes the circle elliptical. Width 200 with radiusX 0.5 gives rX = 100, and height 100
        // with radiusY 0.5 gives rY = 50. The Y scale is then 0.5, pivoting on the gradient's center.
        matrix.setScale(1, rY / rX, cX, cY);
        gradient.setLocalMatrix(matrix);

        paint.setShader(gradient);
    }

    @SuppressWarnings("SimplifiableIfStatement")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        RadialGradientBrushStyle that = (RadialGradientBrushStyle) o;

        // Float.compare tells -0f from +0f and treats NaN as equal to itself, unlike the ==
        // operator.
        return Float.compare(that.centerX, centerX) == 0 && Float.compare(that.centerY, centerY) == 0 && Float.compare(that.radiusX, radiusX) == 0 && Float.compare(that.radiusY, radiusY) == 0 && Arrays.equals(colors, that.colors) && Arrays.equals(stops, that.stops);
    }

    @Override
    public int hashCode() {
        int result = (centerX != +0.0f ? Float.floatToIntBits(centerX) : 0);
        result = 31 * result + (centerY != +0.0f ? Float.floatToIntBits(centerY) : 0);
        result = 31 * result + (radiusX != +0.0f ? Float.floatToIntBits(radiusX) : 0);
        result = 31 * result + (radiusY != +0.0f ? Float.floatToIntBits(radiusY) : 0);
        result = 31 * result + Arrays.hashCode(colors);
        result = 31 * result + Arrays.hashCode(stops);
        return result;
    }

    @Override
    public boolean isVisible() {
        return true;
    }
}

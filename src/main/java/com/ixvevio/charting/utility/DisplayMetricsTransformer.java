/*
 * Converts lengths given in dp, sp, points, inches or millimetres into whole device pixels, using
 * the display metrics taken from the context's resources. Each public method picks a TypedValue
 * unit and delegates to one shared helper that scales the value and rounds it.
 */
package com.ixvevio.charting.utility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.TypedValue;

public final class DisplayMetricsTransformer implements IDisplayMetricsTransformer{
    private final DisplayMetrics displayMetrics;

    public DisplayMetricsTransformer(Context context) {
        this.displayMetrics = context.getResources().getDisplayMetrics();
    }

    @Override
    public int transformFromDeviceIndependentPixels(float dimension) {
        return transformFrom(TypedValue.COMPLEX_UNIT_DIP, dimension);
    }

    @Override
    public int transformFromScaledPixels(float dimension) {
        return transformFrom(TypedValue.COMPLEX_UNIT_SP, dimension);
    }

    @Override
    public int transformFromPoints(float dimension) {
        return transformFrom(TypedValue.COMPLEX_UNIT_PT, dimension);
    }

    @Override
    public int transformFromInches(float dimension) {
        return transformFrom(TypedValue.COMPLEX_UNIT_IN, dimension);
    }

    @Override
    public int transformFromMillimeters(float dimension) {
        return transformFrom(TypedValue.COMPLEX_UNIT_MM, dimension);
    }

    private int transformFrom(int unit, float value) {
        final float floatResult = TypedValue.applyDimension(unit, value, displayMetrics);
        // Rounds to the nearest pixel, so 1.5 at a factor of 1.0 becomes 2; negative halves round
        // up, so -1.5 becomes -1.
        return Math.round(floatResult);
    }
}

/*
 * Holds the colors of a gradient and spreads their stop positions evenly, for DrawingHelper to
 * blend into a lookup table.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * Colors spread evenly from 0 to 1: stops[i] is the position of colors[i].
 */
public class ColorMap {
    public final int[] colors;
    public final float[] stops;

    public ColorMap(int... colors) {
        this.colors = colors;
        this.stops = new float[colors.length];

        final int last = colors.length - 1;
        for (int i = 0; i <= last; i++) {
            // Example: three colors give last 2 and stops 0, 0.5 and 1; one color gives last 0 and
            // a single stop at 0, with no division.
            stops[i] = last > 0 ? (float) i / last : 0f;
        }
    }
}

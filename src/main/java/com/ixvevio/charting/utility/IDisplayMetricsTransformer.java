/*
 * Turns sizes given in device-independent pixels, scaled pixels, points, inches or millimetres
 * into whole device pixels for drawing.
 */
package com.ixvevio.charting.utility;

/**
 * Converts a size in the given unit into whole device pixels.
 */
public interface IDisplayMetricsTransformer {
    int transformFromDeviceIndependentPixels(float dimension);

    int transformFromScaledPixels(float dimension);

    int transformFromPoints(float dimension);

    int transformFromInches(float dimension);

    int transformFromMillimeters(float dimension);
}

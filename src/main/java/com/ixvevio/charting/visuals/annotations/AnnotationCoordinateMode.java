/*
 * RelativeX reads only X as a fraction and RelativeY only Y, while Relative reads both.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * How annotation X/Y values are read: as data values, or as fractions of the surface size on
 * both axes or on one of them.
 */
public enum AnnotationCoordinateMode {
    Absolute,
    Relative,
    RelativeX,
    RelativeY
}

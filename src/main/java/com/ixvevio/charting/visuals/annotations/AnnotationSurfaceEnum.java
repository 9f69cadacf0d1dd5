/*
 * Picks the surface an annotation is added to.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * The surface an annotation is placed on: over the chart, or on the modifier surface of its X or
 * Y axis.
 */
public enum AnnotationSurfaceEnum {
    AboveChart,
    XAxis,
    YAxis
}

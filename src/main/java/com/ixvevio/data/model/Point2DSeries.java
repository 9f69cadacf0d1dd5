/*
 * Three parallel collections: the i-th x value, y value and source index together describe one
 * kept point.
 */
package com.ixvevio.data.model;

import com.ixvevio.core.model.DoubleValues;
import com.ixvevio.core.model.IntegerValues;

/**
 * Output of a point resampler: the kept x and y values and the source index of each.
 */
public class Point2DSeries {
    public final DoubleValues xValues;
    public final DoubleValues yValues;
    public final IntegerValues indices;

    public Point2DSeries(DoubleValues xValues, DoubleValues yValues, IntegerValues indices) {
        this.xValues = xValues;
        this.yValues = yValues;
        this.indices = indices;
    }
}

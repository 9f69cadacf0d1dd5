/*
 * Axis along which DrawingHelper lays out the error bars.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public enum ErrorDirection {
    Horizontal, Vertical
}

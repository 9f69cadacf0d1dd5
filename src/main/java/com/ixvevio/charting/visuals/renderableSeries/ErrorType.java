/*
 * Enumerates the two error kinds, Absolute and Relative.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public enum ErrorType {
    Absolute, Relative
}

/*
 * Lists exponent display modes; None is the only one defined.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * How numeric axis labels show exponents. None formats with the plain text formatting.
 */
public enum ScientificNotation {
    None
}

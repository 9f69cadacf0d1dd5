/*
 * A plain three-value setting with no behaviour of its own.
 */
package com.ixvevio.charting.visuals.axes;

/**
 * Once and Always let the viewport manager fit the axis to its data; Never leaves the visible
 * range as it is set.
 */
public enum AutoRange {
    Once,
    Never,
    Always
}

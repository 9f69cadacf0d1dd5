/*
 * Two spacing choices, Absolute or Relative, with no behaviour of their own.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public enum SpacingMode {
    Absolute, Relative
}

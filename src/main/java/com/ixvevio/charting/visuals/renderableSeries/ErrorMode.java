/*
 * Chooses which ends DrawingHelper.drawErrorBars draws: both, high or low.
 */
package com.ixvevio.charting.visuals.renderableSeries;

public enum ErrorMode {
    Both, High, Low
}

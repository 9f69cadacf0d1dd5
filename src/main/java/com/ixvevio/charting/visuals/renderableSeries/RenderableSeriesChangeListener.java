/*
 * Callback that receives the changed series itself, so one listener can serve many series.
 */
package com.ixvevio.charting.visuals.renderableSeries;

/**
 * Told when the visibility or the selection of a series changes.
 */
public interface RenderableSeriesChangeListener {
    void onPropertyChanged(IRenderableSeries renderableSeries);
}

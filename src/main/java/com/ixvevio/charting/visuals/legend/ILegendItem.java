/*
 * Contract for a legend row: its view, plus a bind step that takes the series' info and the owning
 * legend.
 */
package com.ixvevio.charting.visuals.legend;

import android.view.View;

import com.ixvevio.charting.visuals.renderableSeries.hitTest.SeriesInfo;

/**
 * One row of a legend, shown by its item view and bound to a series' info.
 */
public interface ILegendItem {
    View getItemView();

    void bindSeriesInfo(SeriesInfo seriesInfo, IxveVioLegend legend);
}

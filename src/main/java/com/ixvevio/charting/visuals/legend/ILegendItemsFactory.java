/*
 * Factory contract for building legend rows inside a given parent view group.
 */
package com.ixvevio.charting.visuals.legend;

import android.view.ViewGroup;

/**
 * Creates the legend rows; parent is the list the row will be shown in.
 */
public interface ILegendItemsFactory {
    ILegendItem createLegendItem(ViewGroup parent, int viewType);
}

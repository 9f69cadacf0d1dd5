/*
 * Default factory that inflates one row layout per call and wraps it in a DefaultLegendItem.
 */
package com.ixvevio.charting.visuals.legend;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixvevio.charting.R;

/**
 * Creates DefaultLegendItem rows from the legend_item_layout layout.
 */
public class DefaultLegendItemsFactory implements ILegendItemsFactory {
    @Override
    public ILegendItem createLegendItem(ViewGroup parent, int viewType) {
        // attachToRoot is false, so the row takes the parent's layout params but is left for the
        // list to add. Every viewType gets this same layout.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.legend_item_layout, parent, false);
        return new DefaultLegendItem(itemView);
    }
}

/*
 * Shared base for legend rows that stores the row's view once at construction. The other
 * ILegendItem and IThemeable methods are left to subclasses.
 */
package com.ixvevio.charting.visuals.legend;

import android.view.View;

import com.ixvevio.charting.themes.IThemeable;

/**
 * Base of the legend rows; holds the row's view.
 */
public abstract class LegendItemBase implements ILegendItem, IThemeable {
    private final View itemView;

    protected LegendItemBase(View itemView) {
        this.itemView = itemView;
    }

    @Override
    public final View getItemView() {
        return itemView;
    }
}

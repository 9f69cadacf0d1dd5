/*
 * Adds nothing to ObservableCollection beyond fixing its element type to IRenderableSeries and a
 * no-argument constructor.
 */
package com.ixvevio.charting.model;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.observable.ObservableCollection;

/**
 * The renderable series of a surface. Observers are told of every change.
 */
public class RenderableSeriesCollection extends ObservableCollection<IRenderableSeries> {
    public RenderableSeriesCollection() {
        super();
    }
}

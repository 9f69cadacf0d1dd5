/*
 * Lets a component follow a surface's state. It receives resize and render messages,
 * whole-collection replacements that pass the surface so the listener can read it again, and
 * per-item collection changes carrying the old and new items.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.drawing.utility.RenderedMessage;

/**
 * Notified of changes on a chart surface: size, rendering, and its axes, series and annotations.
 * The "drastically changed" calls mean the whole collection was replaced.
 */
public interface IIxveVioSurfaceChangeListener {
    void onParentSurfaceResized(ResizedMessage message);

    void onRenderSurfaceRendered(RenderedMessage message);

    void onXAxesDrasticallyChanged(IIxveVioSurface parentSurface);

    void onYAxesDrasticallyChanged(IIxveVioSurface parentSurface);

    void onRenderableSeriesDrasticallyChanged(IIxveVioSurface parentSurface);

    void onAnnotationsDrasticallyChanged(IIxveVioSurface parentSurface);

    /**
     * The surface forwards these from its collection observers only after it has attached the new
     * items and detached the old ones.
     */
    void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args);

    void onRenderableSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> args);

    void onAnnotationsCollectionChanged(CollectionChangedEventArgs<IAnnotation> args);

    /**
     * Fired for changes to the selection, not to the series collection itself.
     */
    void onSelectedSeriesCollectionChanged(CollectionChangedEventArgs<IRenderableSeries> args);
}

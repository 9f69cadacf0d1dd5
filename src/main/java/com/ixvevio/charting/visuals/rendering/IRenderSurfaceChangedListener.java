/*
 * A one-method callback; it receives no arguments, so nothing about the new surface is passed in.
 */
package com.ixvevio.charting.visuals.rendering;

/**
 * Notified when the chart's render surface is replaced, so surface-bound resources can be
 * dropped.
 */
public interface IRenderSurfaceChangedListener {
    void onRenderSurfaceChanged();
}

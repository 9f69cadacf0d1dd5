/*
 * Callers choose both axes or only X or only Y, and either an instant or an animated zoom.
 */
package com.ixvevio.charting.visuals;

/**
 * Zooms a chart to the extents of its data, at once or animated over a duration in milliseconds.
 */
public interface IIxveVioController {
    void zoomExtents();

    void zoomExtentsX();

    void zoomExtentsY();

    void animateZoomExtents(long duration);

    void animateZoomExtentsX(long duration);

    void animateZoomExtentsY(long duration);
}

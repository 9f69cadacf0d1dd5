/*
 * Carries one hit test from the nearest point search through the hit decision to the series info.
 * set records the touch and the found indexes and clears the flags and the hit series, so later
 * steps fill isHit, isWithinDataBounds and hitRenderableSeries afresh. isEmpty reports whether any
 * point was found.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.graphics.PointF;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;

/**
 * Result of a hit test. pointSeriesIndex indexes the render pass data and dataSeriesIndex the
 * data series; -1 means no point.
 */
public class HitTestInfo {
    /**
     * Starts as NaN, so a result with no touch recorded holds no usable point.
     */
    public final PointF hitTestPoint = new PointF(Float.NaN, Float.NaN);
    public float hitTestRadius;

    public int pointSeriesIndex = -1;
    public int dataSeriesIndex = -1;

    public boolean isHit;
    public boolean isWithinDataBounds;

    public IRenderableSeries hitRenderableSeries;

    /**
     * Starts a new result: the point, radius and indexes are stored, and the hit flags and the
     * hit series are reset.
     */
    public void set(float x, float y, float hitTestRadius, int pointSeriesIndex, int dataSeriesIndex) {
        hitTestPoint.set(x, y);
        this.hitTestRadius = hitTestRadius;
        this.pointSeriesIndex = pointSeriesIndex;
        this.dataSeriesIndex = dataSeriesIndex;

        isHit = false;
        isWithinDataBounds = false;
        hitRenderableSeries = null;
    }

    /**
     * True when no point was found.
     */
    public boolean isEmpty() {
        return pointSeriesIndex < 0;
    }
}

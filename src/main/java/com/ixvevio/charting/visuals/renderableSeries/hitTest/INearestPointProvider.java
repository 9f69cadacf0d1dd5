package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

/**
 * Finds the data point nearest to a touch and writes it into the result.
 */
public interface INearestPointProvider extends IAttachable {
    /**
     * Nearest point by x and y within radius r of (x, y).
     */
    void setNearestPoint2D(HitTestInfo result, float x, float y, float r);

    /**
     * Nearest point by x alone.
     */
    void setNearestHorizontalPointResult(HitTestInfo result, float x, float y);
}

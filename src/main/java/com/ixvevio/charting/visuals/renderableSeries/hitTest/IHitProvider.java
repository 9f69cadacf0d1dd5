/*
 * Hit providers receive a HitTestInfo that already holds the nearest point and set its hit flags,
 * with a 2D and a vertical variant.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.core.framework.IAttachable;

/**
 * Decides whether the point of a hit test info hits the series it is attached to. It runs after
 * the nearest point has been set.
 */
public interface IHitProvider extends IAttachable {
    void update2D(HitTestInfo hitTestInfo);

    void updateVertical(HitTestInfo hitTestInfo);
}

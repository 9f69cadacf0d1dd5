/*
 * Defines animate, which takes a target range and a duration, cancelAnimation, and an isAnimating
 * query, for an animator attached through the service container.
 */
package com.ixvevio.charting.visuals.axes.rangeAnimators;

import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.data.model.IRange;

/**
 * Animates the visible range of the axis it is attached to towards a target range.
 */
public interface IVisibleRangeAnimator extends IAttachable {
    void animate(IRange newVisibleRange, long duration);

    void cancelAnimation();

    boolean isAnimating();
}

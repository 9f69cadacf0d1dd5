/*
 * A null or empty group name keeps a receiver's events to its own surface. A null events source
 * makes the manager test bounds against the publisher instead.
 */
package com.ixvevio.core.utility.touch;

import com.ixvevio.core.framework.IHitTestable;

/**
 * A receiver whose events are shared with the groups of the same motion event group name
 * subscribed to other surfaces.
 */
public interface IReceiveMotionEventGroup extends IReceiveMotionEvents {
    String getMotionEventGroup();

    /**
     * The element whose bounds decide ModifierTouchEventArgs.isInSourceBounds.
     */
    IHitTestable getEventsSource();
}

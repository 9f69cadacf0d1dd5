/*
 * MotionEventManager builds a new instance for each receiver and event. A handled flag passes on
 * only because the manager copies it into the next receiver's args.
 */
package com.ixvevio.core.utility.touch;

import android.view.MotionEvent;

/**
 * One motion event as handed to a receiver. The coordinates of e are those of the publishing
 * surface. isHandled is set by receivers; later receivers see it.
 */
public final class ModifierTouchEventArgs {
    public final MotionEvent e;
    /**
     * The receiver the event was delivered to first: the receiver itself, or the master group
     * when the event is shared from another surface.
     */
    public final IReceiveMotionEvents source;
    /**
     * False when the event comes from another surface of the same motion event group.
     */
    public final boolean isMaster;
    /**
     * The master's bounds result, which slave deliveries receive unchanged.
     */
    public final boolean isInSourceBounds;
    /**
     * Slave deliveries start false, and what they set is not read back.
     */
    public boolean isHandled;

    ModifierTouchEventArgs(MotionEvent e, IReceiveMotionEvents source, boolean isMaster, boolean isInSourceBounds, boolean isHandled) {
        this.e = e;
        this.source = source;
        this.isMaster = isMaster;
        this.isInSourceBounds = isInSourceBounds;
        this.isHandled = isHandled;
    }
}

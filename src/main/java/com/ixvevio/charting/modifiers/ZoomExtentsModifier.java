/*
 * Resets the chart to its data extents when one chosen gesture occurs. Each gesture callback first
 * lets the base class handle the event. It then calls performZoom only if the gesture matches
 * executeOn, and marks the event handled. performZoom picks the both-axes, Y-only or X-only
 * zoom-extents call on the parent surface from direction, animated or with zero duration.
 */
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.IIxveVioSurface;

public class ZoomExtentsModifier extends GestureModifierBase {
    /**
     * This duration is passed to the surface's zoom-extents calls when isAnimated is true; 0 is
     * passed otherwise.
     */
    public static final long DEFAULT_ANIMATION_DURATION = 500;

    private ExecuteOn executeOn = ExecuteOn.SingleTap;
    private Direction2D direction = Direction2D.XyDirection;
    private boolean isAnimated = true;

    public final ExecuteOn getExecuteOn() {
        return executeOn;
    }

    public final void setExecuteOn(ExecuteOn executeOn) {
        this.executeOn = executeOn;
    }

    public final Direction2D getDirection() {
        return direction;
    }

    public final void setDirection(Direction2D direction) {
        this.direction = direction;
    }

    public final boolean getIsAnimated() {
        return isAnimated;
    }

    public final void setIsAnimated(boolean isAnimated) {
        this.isAnimated = isAnimated;
    }

    /**
     * Handled events are received so that a gesture already consumed elsewhere still zooms. The
     * SingleTap field default is replaced here by DoubleTap.
     */
    public ZoomExtentsModifier() {
        this.setReceiveHandledEvents(true);
        this.setExecuteOn(ExecuteOn.DoubleTap);
    }

    @Override
    public boolean onDoubleTap(MotionEvent ev) {
        boolean handled = super.onDoubleTap(ev);
        if (executeOn == ExecuteOn.DoubleTap) {
            performZoom();
            handled = true;
        }

        return handled;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        boolean handled = super.onSingleTapConfirmed(e);
        if (executeOn == ExecuteOn.SingleTap) {
            performZoom();
            handled = true;
        }

        return handled;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        super.onLongPress(e);
        if (executeOn == ExecuteOn.LongPress) {
            performZoom();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        boolean handled = super.onFling(e1, e2, velocityX, velocityY);
        if (this.executeOn == ExecuteOn.Fling) {
            performZoom();
            handled = true;
        }

        return handled;
    }

    protected void performZoom() {
        IIxveVioSurface surface = getParentSurface();
        // With no parent surface, nothing happens.
        if (surface == null) {
            return;
        }

        // A 0 duration gives an immediate, non-animated zoom.
        long animationDuration = isAnimated ? DEFAULT_ANIMATION_DURATION : 0L;
        if (direction == Direction2D.XyDirection) {
            surface.animateZoomExtents(animationDuration);
        } else if (direction == Direction2D.YDirection) {
            surface.animateZoomExtentsY(animationDuration);
        } else {
            surface.animateZoomExtentsX(animationDuration);
        }
    }
}

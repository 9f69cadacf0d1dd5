/*
 * Pans the chart while dragging and keeps it moving after a fling. onDown stops any running fling
 * and records whether the touch began inside the surface; onScroll and onFling act only in that
 * case. Drags and flings both end in scroll, which moves the axes under one update suspension. X
 * axes take the negated delta and clipModeX, and Y axes take the delta unclipped. A fling only
 * starts the Scroller. Each rendered frame then reads the scroller's position and scrolls by the
 * change since the last frame. attachTo must run first, because it creates the scroller.
 */
package com.ixvevio.charting.modifiers;

import android.content.Context;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.drawing.utility.RenderedMessage;

/**
 * Allows to zoom and pan an {@link IIxveVioSurface}
 */
public class ZoomPanModifier extends GestureModifierBase {
    private Direction2D direction = Direction2D.XyDirection;
    /**
     * Set in onDown. It gates onScroll and onFling for the rest of the gesture.
     */
    private boolean isPointWithinBounds;
    private ClipMode clipModeX = ClipMode.None;
    private Scroller scroller;
    /**
     * prevX and prevY hold the last scroller position already applied, so each frame scrolls only
     * by the new movement.
     */
    private int prevX;
    private int prevY;
    /**
     * When panning X only, Y is refitted to the data after each step if this is true.
     */
    private boolean zoomExtentsY = true;

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        final Context context = getParentSurface().getContext();
        // The decelerating interpolator makes the fling slow down toward its end.
        scroller = new Scroller(context, new DecelerateInterpolator());
    }

    @Override
    public void detach() {
        super.detach();
        // With the scroller cleared, onRenderSurfaceRendered no longer steps a fling after detach.
        scroller = null;
    }

    public final Direction2D getDirection() {
        return direction;
    }

    public final void setDirection(Direction2D direction) {
        this.direction = direction;
    }

    public final ClipMode getClipModeX() {
        return clipModeX;
    }

    public final void setClipModeX(ClipMode clipModeX) {
        this.clipModeX = clipModeX;
    }

    public final boolean getZoomExtentsY() {
        return zoomExtentsY;
    }

    public final void setZoomExtentsY(boolean value) {
        this.zoomExtentsY = value;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // A new touch stops any fling still running, so the two motions do not mix.
        scroller.forceFinished(true);
        isPointWithinBounds = getParentSurface() != null && getOriginalTouchEvent().isInSourceBounds;

        return isPointWithinBounds;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        if (isPointWithinBounds) {
            scroll(distanceX, distanceY);
            return true;
        }

        return false;
    }

    private void scroll(float distanceX, float distanceY) {
        final IIxveVioSurface surface = getParentSurface();
        final IUpdateSuspender updateSuspender = surface.suspendUpdates();

        try {
            final boolean isX = direction != Direction2D.YDirection;
            if (isX) {
                // The orientation of the first X axis decides which X axes move; X axes with the
                // other orientation are skipped.
                boolean isZoomingHorizontal = getXAxis().isHorizontalAxis();

                for (IAxis axis : getXAxes()) {
                    final boolean isAxisHorizontal = axis.isHorizontalAxis();

                    if (isAxisHorizontal != isZoomingHorizontal) {
                        continue;
                    }

                    float delta = isAxisHorizontal ? distanceX : distanceY;
                    axis.scroll(-delta, clipModeX);
                }
            }

            // XDirection leaves the Y axes alone. The return still passes through the finally
            // block, so updates resume.
            if (direction == Direction2D.XDirection) {
                if (zoomExtentsY) {
                    surface.zoomExtentsY();
                }

                return;
            }

            // YDirection skips the X loop above, and XyDirection runs both loops.
            for (IAxis axis : getYAxes()) {
                final boolean isAxisHorizontal = axis.isHorizontalAxis();

                // zoom in the same way as if it was a YAxisDragModifier
                float delta = isAxisHorizontal ? distanceX : distanceY;
                axis.scroll(delta, ClipMode.None);
            }
        } finally {
            // Disposing in finally resumes surface updates after an early return or an exception.
            updateSuspender.dispose();
        }
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        if (!isPointWithinBounds) {
            return false;
        }

        // The start is the first touch point, velocities are rounded to int, and the MIN/MAX
        // bounds leave the fling unlimited.
        scroller.fling(
                Math.round(e1.getX()),
                Math.round(e1.getY()),
                Math.round(velocityX),
                Math.round(velocityY),
                Integer.MIN_VALUE,
                Integer.MAX_VALUE,
                Integer.MIN_VALUE,
                Integer.MAX_VALUE);

        // If the fling is running, its start becomes the baseline for the first frame's delta.
        if (scroller.computeScrollOffset()) {
            prevX = scroller.getStartX();
            prevY = scroller.getStartY();

            return true;
        }

        return false;
    }

    @Override
    public void onRenderSurfaceRendered(RenderedMessage message) {
        super.onRenderSurfaceRendered(message);

        // The scroller null check keeps frames rendered after detach from stepping a fling.
        if (scroller != null && scroller.computeScrollOffset()) {
            final int currX = scroller.getCurrX();
            final int currY = scroller.getCurrY();

            // The delta is previous minus current; prevX 100 and currX 130 give -30, which the X
            // axes then negate to 30.
            scroll(prevX - currX, prevY - currY);
            prevX = currX;
            prevY = currY;
        }
    }
}

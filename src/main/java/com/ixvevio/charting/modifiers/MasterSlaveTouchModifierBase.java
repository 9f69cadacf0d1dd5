package com.ixvevio.charting.modifiers;

import android.graphics.PointF;
import android.view.MotionEvent;

import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/**
 * Base for modifiers that follow the touch point on their own surface (master events) and on the
 * surfaces of the same motion event group (slave events). The point passed to the handlers is in
 * modifier surface coordinates.
 */
public abstract class MasterSlaveTouchModifierBase extends ChartModifierBase {

    private final PointF currentPoint = new PointF();

    protected MasterSlaveTouchModifierBase() {
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        super.onTouch(args);

        final int action = args.e.getActionMasked();
        if (action == MotionEvent.ACTION_CANCEL) {
            clearAll();
            return;
        }

        updateCurrentPoint(currentPoint, args);

        final boolean isMaster = args.isMaster;
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                if (isMaster) {
                    handleMasterTouchDownEvent(currentPoint);
                } else {
                    handleSlaveTouchDownEvent(currentPoint);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (isMaster) {
                    handleMasterTouchMoveEvent(currentPoint);
                } else {
                    handleSlaveTouchMoveEvent(currentPoint);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (isMaster) {
                    handleMasterTouchUpEvent(currentPoint);
                } else {
                    handleSlaveTouchUpEvent(currentPoint);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the event's position, converted to modifier surface coordinates, into currentPoint.
     */
    protected void updateCurrentPoint(PointF currentPoint, ModifierTouchEventArgs args) {
        currentPoint.set(args.e.getX(), args.e.getY());
        getPointRelativeTo(currentPoint, getModifierSurface());
    }

    @Override
    protected void onIsEnabledChanged(boolean newIsEnabled) {
        super.onIsEnabledChanged(newIsEnabled);

        if (!newIsEnabled && isAttached()) {
            clearAll();
        }
    }

    protected abstract void handleMasterTouchDownEvent(PointF point);

    protected abstract void handleMasterTouchMoveEvent(PointF point);

    protected abstract void handleMasterTouchUpEvent(PointF point);

    protected abstract void handleSlaveTouchDownEvent(PointF point);

    protected abstract void handleSlaveTouchMoveEvent(PointF point);

    protected abstract void handleSlaveTouchUpEvent(PointF point);

    /**
     * Removes everything the modifier shows.
     */
    protected abstract void clearAll();
}

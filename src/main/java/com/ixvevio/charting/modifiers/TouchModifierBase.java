/*
 * Splits each modifier touch into down, move and up hooks whose results mark the event as handled.
 */
package com.ixvevio.charting.modifiers;

import android.view.MotionEvent;

import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

public class TouchModifierBase extends ChartModifierBase {
    /**
     * The default hooks return false, so a subclass that does not override them leaves events
     * unhandled.
     */
    protected boolean onTouchDown(ModifierTouchEventArgs args) {
        return false;
    }

    protected boolean onTouchMove(ModifierTouchEventArgs args) {
        return false;
    }

    protected boolean onTouchUp(ModifierTouchEventArgs args) {
        return false;
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        super.onTouch(args);

        // Because the action is masked, extra-pointer down and up events and cancels match no
        // case, and args.isHandled is then left as it was.
        switch(args.e.getActionMasked()){
            case MotionEvent.ACTION_DOWN:
                args.isHandled = onTouchDown(args);
                break;

            case MotionEvent.ACTION_UP:
                args.isHandled = onTouchUp(args);
                break;

            case MotionEvent.ACTION_MOVE:
                args.isHandled = onTouchMove(args);
                break;
        }
    }
}

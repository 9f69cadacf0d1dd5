package com.ixvevio.charting.modifiers;

import android.view.ScaleGestureDetector;

import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.touch.ModifierTouchEventArgs;

/**
 * Base for modifiers driven by pinch gestures. Each touch event goes through a scale gesture
 * detector created on attach, which calls the OnScaleGestureListener methods of the subclass.
 */
public abstract class ScaleModifierBase extends ChartModifierBase implements ScaleGestureDetector.OnScaleGestureListener {

    private ScaleGestureDetector scaleGestureDetector;

    protected ScaleModifierBase() {
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        scaleGestureDetector = new ScaleGestureDetector(getContext(), this);
    }

    @Override
    public void detach() {
        scaleGestureDetector = null;

        super.detach();
    }

    @Override
    public void onTouch(ModifierTouchEventArgs args) {
        super.onTouch(args);

        if (scaleGestureDetector == null) {
            return;
        }

        scaleGestureDetector.onTouchEvent(args.e);

        // Only a pinch in progress marks the event handled.
        if (scaleGestureDetector.isInProgress()) {
            args.isHandled = true;
        }
    }
}

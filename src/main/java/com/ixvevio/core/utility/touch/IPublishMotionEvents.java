/*
 * Any hit-testable element that can hold a touch listener and a generic-motion listener. The
 * manager passes null to both setters once its last receiver for that publisher is gone.
 */
package com.ixvevio.core.utility.touch;

import android.view.View;

import com.ixvevio.core.framework.IHitTestable;

/**
 * A source of motion events. The two setters are those of android.view.View, so a view gets them
 * for free; the motion event manager sets itself as the listener.
 */
public interface IPublishMotionEvents extends IHitTestable {
    void setOnTouchListener(View.OnTouchListener listener);

    void setOnGenericMotionListener(View.OnGenericMotionListener listener);
}

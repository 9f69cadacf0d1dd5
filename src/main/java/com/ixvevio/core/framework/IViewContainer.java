/*
 * Combines hit testing with managing child views; safeAdd has an overload that takes layout
 * params, and getView returns the View itself.
 */
package com.ixvevio.core.framework;

import android.view.View;
import android.view.ViewGroup;

/**
 * A view that hosts child views. safeAdd adds a child only if it is not already there.
 */
public interface IViewContainer extends IHitTestable {
    void safeAdd(View child);

    void safeAdd(View child, ViewGroup.LayoutParams params);

    void safeRemove(View child);

    void clear();

    View getView();
}

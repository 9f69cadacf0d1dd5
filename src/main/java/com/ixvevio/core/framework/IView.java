/*
 * Exposes read-only size, padding, background and Context. The method signatures match View's own,
 * so a View subclass meets the contract without extra code.
 */
package com.ixvevio.core.framework;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * The View members a chart element exposes; an android.view.View implements them all.
 */
public interface IView {
    Context getContext();

    int getWidth();

    int getHeight();

    int getPaddingLeft();

    int getPaddingTop();

    int getPaddingRight();

    int getPaddingBottom();

    Drawable getBackground();
}

/*
 * Extends the annotation surface with init, which binds the surface to its parent axis, plus calls
 * for the view context and visibility.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;

import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;

/**
 * The view that hosts an axis's tooltips and axis annotations, kept at the same bounds as the
 * axis.
 */
public interface IAxisModifierSurface extends IAnnotationSurface {
    void init(IAxis parentAxis);

    Context getContext();

    void setVisibility(int visibility);
}

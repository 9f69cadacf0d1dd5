/*
 * Called with the annotation whose hidden state changed.
 */
package com.ixvevio.charting.visuals.annotations;

public interface OnAnnotationIsHiddenChangeListener {
    void onIsHiddenChanged(IAnnotation annotation);
}

/*
 * Adds no behaviour of its own. It passes each of the four Android view constructor forms to
 * LineAnnotationBase and leaves placement and the rest to subclasses.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A straight line annotation from (X1, Y1) to (X2, Y2).
 */
public abstract class LineAnnotation extends LineAnnotationBase {

    /**
     * The four forms match the Android View constructors, so the class can be built from code or
     * from attributes.
     */
    protected LineAnnotation(Context context) {
        super(context);
    }

    protected LineAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    protected LineAnnotation(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected LineAnnotation(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

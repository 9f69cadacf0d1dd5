/*
 * Annotations are added to this layer to get their adorners drawn, and postInvalidate asks it to
 * redraw after a change.
 */
package com.ixvevio.charting.visuals.annotations;

import com.ixvevio.core.framework.IHitTestable;

/**
 * The layer over the chart that draws the adorners (selection and grips) of selected annotations.
 */
public interface IAdornerLayer extends IHitTestable {
    void safeAddAdorner(IAnnotation annotation);

    void safeRemoveAdorner(IAnnotation annotation);

    void postInvalidate();
}

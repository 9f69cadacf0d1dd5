/*
 * Adds single selection on top of the observable list, tracked only through each annotation view's
 * selected flag rather than a stored index. trySelectAnnotation clears the flag on every other
 * member before setting it on the target, so after a true result the target is the only selected
 * member. A null, foreign or already selected annotation changes nothing.
 */
package com.ixvevio.charting.model;

import android.view.View;

import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.core.observable.ObservableCollection;

/**
 * The annotations of a surface. At most one of them is selected at a time.
 */
public class AnnotationCollection extends ObservableCollection<IAnnotation> {
    public AnnotationCollection() {
        super();
    }

    /**
     * Selects the annotation and deselects all others. Returns false when it is not in this
     * collection or is already selected, so the caller can handle the touch itself.
     */
    public boolean trySelectAnnotation(IAnnotation annotation) {
        if (annotation == null || !contains(annotation)) {
            return false;
        }

        final View view = annotation.getView();
        if (view.isSelected()) {
            return false;
        }

        for (int i = 0, size = size(); i < size; i++) {
            final IAnnotation item = get(i);
            if (item != annotation) {
                item.getView().setSelected(false);
            }
        }

        view.setSelected(true);
        return true;
    }
}

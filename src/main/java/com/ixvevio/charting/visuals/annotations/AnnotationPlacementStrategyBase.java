/*
 * Stores the annotation for subclasses, typed as T so that they can call its own methods without a
 * cast.
 */
package com.ixvevio.charting.visuals.annotations;

/**
 * Base of the placement strategies; holds the annotation they place.
 */
public abstract class AnnotationPlacementStrategyBase<T extends AnnotationBase> implements IAnnotationPlacementStrategy {
    protected final T annotation;

    protected AnnotationPlacementStrategyBase(T annotation) {
        this.annotation = annotation;
    }
}

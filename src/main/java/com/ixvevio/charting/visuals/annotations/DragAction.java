/*
 * Adorner action that drags an annotation: each drag delta is passed straight to moveAnnotation,
 * while the start and end callbacks do nothing.
 */
package com.ixvevio.charting.visuals.annotations;

class DragAction implements IAnnotationAdornerAction
{
    private final AnnotationBase annotation;
    
    public DragAction(AnnotationBase annotation)
    {
        this.annotation = annotation;
    }

    @Override
    public void onAdornerDragStarted(float x, float y)
    {
        // NOOP
    }

    @Override
    public void onAdornerDragDelta(float deltaX, float deltaY)
    {
        annotation.moveAnnotation(deltaX, deltaY);
    }

    @Override
    public void onAdornedDragEnded()
    {
        // NOOP
    }
}

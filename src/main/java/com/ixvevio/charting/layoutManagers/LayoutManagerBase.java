/*
 * Holds the attachment state that layout managers share: attachTo takes the surface from the
 * service container and sets the flag, detach clears both references and the flag. Subclasses use
 * the stored surface to forward axis alignment changes to annotations bound to that axis and to
 * give the series, annotation and modifier areas one shared rectangle. Both helpers dereference
 * parentSurface, so they need an attached manager.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;

import java.util.Objects;

public abstract class LayoutManagerBase implements ILayoutManager
{
    /**
     * Read through the final isAttached(), so subclasses cannot redefine what counts as attached.
     */
    private boolean isAttached;

    protected IIxveVioSurface parentSurface;

    protected IServiceContainer services;

    @Override
    public final boolean isAttached()
    {
        return isAttached;
    }

    @Override
    public void attachTo(IServiceContainer services)
    {
        this.services = services;
        this.parentSurface = services.getService(IIxveVioSurface.class);

        isAttached = true;
    }

    @Override
    public void detach()
    {
        parentSurface = null;
        services = null;

        isAttached = false;
    }

    //region Common methods rules

    protected final void notifyOnAxisAlignmentChanged(IAxis axis, AxisAlignment oldAxisAlignment, AxisAlignment newAxisAlignment)
    {
        // The collection size is read on each pass of the loop rather than cached.
        final AnnotationCollection annotations = parentSurface.getAnnotations();
        for(int i = 0; i < annotations.size(); i++)
        {
            final IAnnotation annotation = annotations.get(i);

            final String axisId = axis.getAxisId();
            // Objects.equals treats two nulls as equal, so an axis with a null id matches
            // annotations whose X or Y axis id is null.
            if(Objects.equals(axisId, annotation.getXAxisId()) || Objects.equals(axisId, annotation.getYAxisId()))
            {
                annotation.onAxisAlignmentChanged(axis, oldAxisAlignment, newAxisAlignment);
            }
        }
    }

    protected final void layoutChartCenter(final int centerLeft,
            final int centerTop,
            final int centerRight,
            final int centerBottom)
    {
        // All three areas receive the same rectangle so series, annotations and modifiers line up.
        parentSurface.getRenderableSeriesArea().layoutArea(centerLeft, centerTop, centerRight, centerBottom);
        parentSurface.getAnnotationSurface().layoutArea(centerLeft, centerTop, centerRight, centerBottom);
        parentSurface.getModifierSurface().layoutArea(centerLeft, centerTop, centerRight, centerBottom);
    }

    //endregion
}

/*
 * Makes a text view act as a tooltip. By default it reports no series, and it adds or removes the
 * view itself through the container's safeAdd and safeRemove.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.widget.TextView;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.IViewContainer;

/**
 * A tooltip shown as one text view, which it adds to and removes from its container.
 */
public abstract class TooltipBase extends TextView implements ITooltip {

    protected TooltipBase(Context context) {
        super(context);
    }

    /**
     * A tooltip of no series, such as an axis tooltip, returns null.
     */
    @Override
    public IRenderableSeries getRenderableSeries() {
        return null;
    }

    @Override
    public void placeInto(IViewContainer viewContainer) {
        // The tooltip view itself becomes the container's child, so subclasses only set its text
        // and look.
        viewContainer.safeAdd(this);
    }

    @Override
    public void removeFrom(IViewContainer viewContainer) {
        // Pass the same container that was given to placeInto.
        viewContainer.safeRemove(this);
    }
}

/*
 * Describes a tooltip whose views live in a container: it is placed into a container, later
 * removed from the same one, and can be cleared in between.
 */
package com.ixvevio.charting.visuals;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.framework.IViewContainer;

/**
 * A tooltip that adds its view(s) to a container and removes them again.
 */
public interface ITooltip {
    /**
     * The series this tooltip shows, or null for a tooltip that belongs to no series.
     */
    IRenderableSeries getRenderableSeries();

    void placeInto(IViewContainer viewContainer);

    void removeFrom(IViewContainer viewContainer);

    void clear();
}

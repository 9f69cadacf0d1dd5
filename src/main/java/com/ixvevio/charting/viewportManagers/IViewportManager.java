/*
 * Gathers into one object a surface's range policy, zoom-to-extents control, suspension,
 * attachment to services and invalidation.
 */
package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.visuals.IIxveVioController;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.ISuspendable;

/**
 * Decides how the visible ranges of a surface's axes are auto-ranged and updated on each render
 * pass.
 */
public interface IViewportManager extends IIxveVioController, ISuspendable, IAttachable, IInvalidatableElement {
    void invalidateParentSurface();

    /**
     * Called when an axis's visible range changes, so the manager can respond, for example by
     * invalidating the parent surface.
     */
    void onVisibleRangeChanged(IAxis axis);

    void tryPerformAutoRange(IAxis axis);

    void updateXAxis(IAxis axis);

    void updateYAxis(IAxis axis);
}

/*
 * Handles the attach and detach lifecycle of an axis renderer. attachTo gets the IAxis from the
 * service container, stores it and builds components for it; detach disposes them and clears the
 * axis. Subclasses supply the building and disposal. dispose tears the components down without
 * changing the attached state, so disposeRendererComponents can run again through detach.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.DisposableBase;
import com.ixvevio.core.framework.IAttachable;
import com.ixvevio.core.framework.IDisposable;

abstract class AxisRendererBase extends DisposableBase implements IAttachable, IRenderSurfaceChangedListener, IDisposable {
    private boolean isAttached;
    protected IAxis axis;

    protected abstract void recreateRendererComponents(IAxis axis);
    protected abstract void disposeRendererComponents();

    @Override
    public void attachTo(IServiceContainer parentServices) {
        final IAxis axis = parentServices.getService(IAxis.class);

        this.axis = axis;
        this.isAttached = true;

        recreateRendererComponents(axis);
    }

    @Override
    public void detach() {
        // Components are disposed before the axis reference is cleared, so subclasses can still
        // reach the axis while disposing.
        disposeRendererComponents();

        this.axis = null;
        this.isAttached = false;
    }

    @Override
    public final boolean isAttached() {
        return isAttached;
    }

    @Override
    public void dispose() {
        disposeRendererComponents();
    }
}

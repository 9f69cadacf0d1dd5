/*
 * Base for viewport managers: it binds to a chart surface found through a service container and
 * forwards redraw and zoom-to-extents requests to it while attached. Axis updates and auto-ranging
 * run inside the axis's own update suspension and are skipped entirely while this manager is
 * suspended. The real work is left to the subclass hooks onApplyAutoRange, onUpdateYAxis and
 * onUpdateXAxis. Forwarding calls do nothing until attachTo runs, and detach clears the surface so
 * later calls become no-ops again.
 */
package com.ixvevio.charting.viewportManagers;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.IxveVioDebugLogger;

public abstract class ViewportManagerBase implements IViewportManager {

    /**
     * Set by attachTo and cleared by detach; it is only dereferenced after checking isAttached.
     */
    private IIxveVioSurface parentSurface;
    private boolean isAttached;

    @Override
    public boolean isAttached() {
        return isAttached;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        parentSurface = services.getService(IIxveVioSurface.class);
        isAttached = true;
    }

    @Override
    public void detach() {
        parentSurface = null;
        isAttached = false;
    }

    @Override
    public final boolean getIsSuspended() {
        // The state is looked up in UpdateSuspender for this instance, and it covers suspenders
        // opened through suspendUpdates.
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public void decrementSuspend() { }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) { }

    @Override
    public void invalidateParentSurface() { }

    @Override
    public final void invalidateElement() {
        if(isAttached) {
            parentSurface.invalidateElement();
        }
    }

    @Override
    public final void zoomExtents() {
        if(isAttached) {
            parentSurface.zoomExtents();
        }
    }

    @Override
    public final void animateZoomExtents(long duration) {
        if(isAttached) {
            parentSurface.animateZoomExtents(duration);
        }
    }

    @Override
    public final void zoomExtentsY() {
        if(isAttached) {
            parentSurface.zoomExtentsY();
        }
    }

    @Override
    public final void animateZoomExtentsY(long duration) {
        if(isAttached) {
            parentSurface.animateZoomExtentsY(duration);
        }
    }

    @Override
    public final void zoomExtentsX() {
        if(isAttached) {
            parentSurface.zoomExtentsX();
        }
    }

    @Override
    public final void animateZoomExtentsX(long duration) {
        if(isAttached) {
            parentSurface.animateZoomExtentsX(duration);
        }
    }

    @Override
    public void onVisibleRangeChanged(IAxis axis) { }

    @Override
    public final void tryPerformAutoRange(IAxis axis) {

        if(getIsSuspended()) {
            return;
        }

        // Suspending the axis batches the changes the hook makes; the suspender is told not to
        // resume the axis when it closes, so leaving the block does not by itself push those
        // changes on.
        try (IUpdateSuspender suspender = axis.suspendUpdates()) {

            suspender.setResumeTargetOnClose(false);

            // Example: an axis set to AutoRange.Once whose visible range is still the default gets
            // ranged, while the same axis with a valid range set by the user is left alone, as is
            // any axis whose mode is neither Once nor Always.
            boolean shouldAutoRange =
                    (!axis.hasValidVisibleRange() || axis.hasDefaultVisibleRange())
                            && (axis.getAutoRange() == AutoRange.Once || axis.getAutoRange() == AutoRange.Always);

            if (shouldAutoRange) {
                onApplyAutoRange(axis);
            }

        } catch (Exception e) {
            // Exceptions from the hook or from closing the suspender go to the debug logger
            // instead of reaching the caller.
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    /**
     * Called only after tryPerformAutoRange has decided the axis needs ranging, while the axis is
     * suspended.
     */
    protected abstract void onApplyAutoRange(IAxis axis);

    @Override
    public final void updateYAxis(IAxis axis) {
        if(getIsSuspended()) {
            return;
        }

        try (IUpdateSuspender suspender = axis.suspendUpdates()) {
            suspender.setResumeTargetOnClose(false);
            onUpdateYAxis(axis);
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    @Override
    public final void updateXAxis(IAxis axis) {
        if(getIsSuspended()) {
            return;
        }

        try (IUpdateSuspender suspender = axis.suspendUpdates()) {
            suspender.setResumeTargetOnClose(false);
            onUpdateXAxis(axis);
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    protected abstract void onUpdateYAxis(IAxis axis);

    protected abstract void onUpdateXAxis(IAxis axis);
}

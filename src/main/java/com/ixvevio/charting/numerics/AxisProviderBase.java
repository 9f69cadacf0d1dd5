/*
 * Binds an axis of a required type from a service container. attachTo looks up the IAxis service
 * and stores it cast to axisType, and detach clears it. The isAttached flag follows these two
 * calls.
 */
package com.ixvevio.charting.numerics;

import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class AxisProviderBase<T extends IAxis> implements IAxisProviderBase {

    protected T axis;
    private final Class<T> axisType;

    private boolean isAttached;

    protected AxisProviderBase(Class<T> axisType) {
        this.axisType = axisType;
    }

    public void attachTo(IServiceContainer services) {
        final IAxis candidate = services.getService(IAxis.class);
        // Attaching the same axis again is a no-op. When both the stored axis and the looked-up
        // service are null, isAttached stays false.
        if (axis == candidate) {
            return;
        }

        // Guard.instanceOf checks the service against the axisType given to the constructor.
        axis = Guard.instanceOf(candidate, axisType);
        isAttached = true;
    }

    public void detach() {
        axis = null;
        isAttached = false;
    }

    public final boolean isAttached() {
        return isAttached;
    }
}

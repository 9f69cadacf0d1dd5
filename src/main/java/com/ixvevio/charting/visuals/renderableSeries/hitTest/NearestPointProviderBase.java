/*
 * Provides the shared attach and detach lifecycle for nearest-point providers. attachTo takes the
 * IRenderableSeries from the service container and stores its current render pass data, checked by
 * Guard.instanceOf against the type given to the constructor. Subclasses read both fields, so
 * their lookups only work between attachTo and detach.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class NearestPointProviderBase<T extends ISeriesRenderPassData> implements INearestPointProvider {

    private final Class<T> serieesRenderPassDataType;

    protected T currentRenderPassData;
    protected IRenderableSeries renderableSeries;

    private boolean isAttached;

    protected NearestPointProviderBase(Class<T> serieesRenderPassDataType) {
        this.serieesRenderPassDataType = serieesRenderPassDataType;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        renderableSeries = services.getService(IRenderableSeries.class);
        // The reference is captured once here. If the series later returns a different render pass
        // data object, this provider keeps the old one until attachTo runs again.
        currentRenderPassData = Guard.instanceOf(renderableSeries.getCurrentRenderPassData(), serieesRenderPassDataType);
        isAttached = true;
    }

    @Override
    public void detach() {
        renderableSeries = null;
        currentRenderPassData = null;
        isAttached = false;
    }

    @Override
    public final boolean isAttached() {
        return isAttached;
    }
}

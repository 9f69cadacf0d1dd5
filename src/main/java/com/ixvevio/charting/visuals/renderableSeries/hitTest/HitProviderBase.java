/*
 * Holds the series and typed render pass data that a hit provider tests against. attachTo must run
 * before any hit test, because subclasses read both fields. The render pass data is read once at
 * attach time and is rejected by Guard.instanceOf if it is not the class given to the constructor.
 * detach clears both fields and the flag.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class HitProviderBase<T extends ISeriesRenderPassData> implements IHitProvider {

    /**
     * The expected render pass data class, checked at attach because the generic type is erased at
     * run time.
     */
    private final Class<T> seriesRenderPassDataType;

    protected IRenderableSeries renderableSeries;
    protected T currentRenderPassData;
    private boolean isAttached;

    protected HitProviderBase(Class<T> seriesRenderPassDataClass) {
        this.seriesRenderPassDataType = seriesRenderPassDataClass;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void attachTo(IServiceContainer serviceContainer) {
        renderableSeries = serviceContainer.getService(IRenderableSeries.class);
        // Subclasses keep using this object until the next attach.
        currentRenderPassData = (T) Guard.instanceOf(renderableSeries.getCurrentRenderPassData(), seriesRenderPassDataType);
        isAttached = true;
    }

    @Override
    public void detach() {
        // After detach, any hit test that reads these fields meets null.
        renderableSeries = null;
        currentRenderPassData = null;
        isAttached = false;
    }

    @Override
    public final boolean isAttached() {
        return isAttached;
    }

}

/*
 * Serves as the base for providers that build SeriesInfo objects and tooltips for one renderable
 * series. attachTo fetches the series from the service container and stores it only if the
 * subclass's isOfValidType accepts it. Each public tooltip getter checks the series' Context, then
 * builds a tooltip from getSeriesInfoInternal. Rollover and cursor tooltips fall back to the plain
 * series tooltip unless a subclass overrides their hooks.
 */
package com.ixvevio.charting.visuals.renderableSeries.hitTest;

import android.content.Context;

import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.utility.Guard;

public abstract class SeriesInfoProviderBase<TRenderableSeries extends IRenderableSeries, TSeriesInfo extends SeriesInfo<? extends TRenderableSeries>> implements ISeriesInfoProvider {

    protected TRenderableSeries renderableSeries;

    @Override
    public void attachTo(IServiceContainer services) {
        renderableSeries = tryValidateAndCast(services.getService(IRenderableSeries.class));
    }

    @SuppressWarnings("unchecked")
    private TRenderableSeries tryValidateAndCast(IRenderableSeries renderableSeries) {
        if (isOfValidType(renderableSeries)) {
            return (TRenderableSeries) renderableSeries;
        }
        // A non-null series of the wrong type throws, and the message names both class names. A
        // null series always ends up stored as null, so isAttached reports false.
        if (renderableSeries != null) {
            throw new UnsupportedOperationException(String.format("%s is not supported by %s type", renderableSeries.getClass().getSimpleName(), getClass().getSimpleName()));
        }
        return null;
    }

    @Override
    public void detach() {
        renderableSeries = null;
    }

    @Override
    public final boolean isAttached() {
        // Attachment is tracked by the series reference itself, so both detach and a null series
        // passed to attachTo make this false.
        return renderableSeries != null;
    }

    @Override
    public final SeriesInfo getSeriesInfo() {
        // getSeriesInfoInternal is called on every getter, so whether callers share one SeriesInfo
        // depends on the subclass.
        return getSeriesInfoInternal();
    }

    @Override
    public final ISeriesTooltip getSeriesTooltip() {
        // These getters dereference renderableSeries, so the provider must be attached first.
        // Guard.notNull then checks that the series has a Context.
        Context context = renderableSeries.getContext();
        Guard.notNull(context, "context");
        return getSeriesTooltipInternal(context, getSeriesInfoInternal());
    }

    @Override
    public final ISeriesTooltip getRolloverTooltip() {
        Context context = renderableSeries.getContext();
        Guard.notNull(context, "context");
        return getRolloverTooltipInternal(context, getSeriesInfoInternal());
    }

    protected ISeriesTooltip getRolloverTooltipInternal(Context context, TSeriesInfo seriesInfo) {
        return getSeriesTooltipInternal(context, seriesInfo);
    }

    @Override
    public final ISeriesTooltip getCursorTooltip() {
        Context context = renderableSeries.getContext();
        Guard.notNull(context, "context");
        return getCursorTooltipInternal(context, getSeriesInfoInternal());
    }

    protected ISeriesTooltip getCursorTooltipInternal(Context context, TSeriesInfo seriesInfo) {
        return getSeriesTooltipInternal(context, seriesInfo);
    }

    protected abstract boolean isOfValidType(IRenderableSeries renderableSeries);

    protected abstract TSeriesInfo getSeriesInfoInternal();

    protected abstract ISeriesTooltip getSeriesTooltipInternal(Context context, TSeriesInfo seriesInfo);
}

/*
 * Implements the life cycle shared by chart series drawn from one data series. Setters and smart
 * properties report changes through invalidateElement, which forwards to the parent surface unless
 * updates are suspended. In a pass, updateRenderPassData rebuilds the render pass data for the
 * given axes under its write lock. update then runs the subclass hook under the same write lock,
 * and onDraw draws under the read lock. Both act only on what updateRenderPassData left there.
 * attachTo and detach link this series' own service container and its helper providers to the
 * surface's services, in mirrored order.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.model.dataSeries.IDataSeriesObserver;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.IHitProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.INearestPointProvider;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.data.numerics.pointresamplers.IPointResamplerFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.SolidPenStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Base for a series bound to one data series. Each pass rebuilds the render pass data from the
 * data series under the render pass data lock; subclasses fill the values and draw them. Hit
 * tests go through the nearest point provider first and then the hit provider.
 */
public abstract class BaseRenderableSeries implements IRenderableSeries {

    protected static final String TAG = "RenderableSeries";

    /**
     * Radius used by the three-argument hitTest, in the same units as the x and y it is given.
     */
    private static final float DEFAULT_HIT_TEST_RADIUS = 10f;

    /**
     * One callback object shared by the four smart properties below as their change callback.
     */
    protected final InvalidateRenderableSeriesCallback invalidateElementCallback = new InvalidateRenderableSeriesCallback(this);

    protected final SmartProperty<PenStyle> strokeStyleProperty = new SmartProperty<PenStyle>(invalidateElementCallback, SolidPenStyle.DEFAULT_PEN_STYLE);
    protected final SmartProperty<ResamplingMode> resamplingModeProperty = new SmartProperty<ResamplingMode>(invalidateElementCallback, ResamplingMode.Auto);
    protected final SmartProperty<String> xAxisIdProperty = new SmartProperty<String>(invalidateElementCallback, "DefaultAxisId");
    protected final SmartProperty<String> yAxisIdProperty = new SmartProperty<String>(invalidateElementCallback, "DefaultAxisId");

    /**
     * Listener lists that the add methods keep free of duplicates; they are notified in the order
     * added.
     */
    private final List<RenderableSeriesChangeListener> isVisibleChangeListeners = new ArrayList<>();
    private final List<RenderableSeriesChangeListener> isSelectedChangeListeners = new ArrayList<>();

    /**
     * Starts true. On each reported change the visibility listeners are told first and the surface
     * is invalidated after.
     */
    protected final SmartPropertyBoolean isVisibleProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            notifyListeners(isVisibleChangeListeners);
            invalidateElement();
        }
    }, true);

    /**
     * Starts false, with the same notify-then-invalidate order as visibility.
     */
    protected final SmartPropertyBoolean isSelectedProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            notifyListeners(isSelectedChangeListeners);
            invalidateElement();
        }
    }, false);

    /**
     * Any data series change, whatever its update flags, only invalidates. The render pass data is
     * rebuilt on the next updateRenderPassData.
     */
    private final IDataSeriesObserver dataSeriesObserver = new IDataSeriesObserver() {
        @Override
        public void onDataSeriesChanged(IDataSeries<?, ?> dataSeries, int dataSeriesUpdate) {
            invalidateElement();
        }
    };

    /**
     * This series' own service container. Once attached to the surface's services, it is what
     * getServices hands to the helper providers.
     */
    private final AttachableServiceContainer services = new AttachableServiceContainer();

    /**
     * Locked instead of a data series lock while no data series is set.
     */
    private final IReadWriteLock emptyDataSeriesLock = new ReadWriteLock();

    /**
     * Fixed for the series' lifetime. Its lock guards the refill, the update hook and the draw.
     */
    private final ISeriesRenderPassData currentRenderPassData;
    private final IHitProvider hitProvider;
    private final INearestPointProvider nearestPointProvider;

    private IDataSeries dataSeries;
    private ISeriesInfoProvider seriesInfoProvider;
    private IPaletteProvider paletteProvider;
    private IPointMarker pointMarker;
    private ISeriesStyle selectedSeriesStyle;

    private IIxveVioSurface parentSurface;
    private IAxis xAxis;
    private IAxis yAxis;

    protected BaseRenderableSeries(ISeriesRenderPassData currentRenderPassData, IHitProvider hitProvider, INearestPointProvider nearestPointProvider) {
        this.currentRenderPassData = currentRenderPassData;
        this.hitProvider = hitProvider;
        this.nearestPointProvider = nearestPointProvider;

        services.registerService(IRenderableSeries.class, this);
    }

    /**
     * Decides which data series setDataSeries accepts; null never reaches it.
     */
    protected abstract boolean isOfValidType(IDataSeries dataSeries);

    /**
     * Fills the render pass data from the data series. It runs under the render pass data write
     * lock, between onBeginDataUpdate and onEndDataUpdate.
     */
    protected abstract void internalUpdateRenderPassData(ISeriesRenderPassData renderPassData, IDataSeries<?, ?> dataSeries, ResamplingMode resamplingMode, IPointResamplerFactory pointResamplerFactory) throws Exception;

    /**
     * Called from onDraw under the render pass data read lock, and only while isValidForDrawing
     * holds.
     */
    protected abstract void internalDraw(IRenderContext2D renderContext, IAssetManager2D assetManager, ISeriesRenderPassData renderPassData);

    /**
     * Empty by default. update calls it under the render pass data write lock, and only while
     * drawing is valid.
     */
    protected void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState) {
    }

    @Override
    public final IDataSeries getDataSeries() {
        return dataSeries;
    }

    /**
     * Throws IllegalArgumentException for a data series of a type this series cannot draw.
     */
    @Override
    public final void setDataSeries(IDataSeries dataSeries) {
        // The type is checked before the identity test, so an unsupported series throws before
        // anything changes. Null is always accepted and unbinds the current series.
        if (dataSeries != null && !isOfValidType(dataSeries)) {
            throw new IllegalArgumentException(String.format("%s is not supported by %s", dataSeries.getClass().getSimpleName(), getClass().getSimpleName()));
        }

        final IDataSeries oldDataSeries = this.dataSeries;
        // Setting the same instance again does nothing, which keeps the observer from being added
        // twice.
        if (oldDataSeries == dataSeries) {
            return;
        }

        // The observer moves from the old series to the new one, so only the current series'
        // changes invalidate this one.
        if (oldDataSeries != null) {
            oldDataSeries.removeObserver(dataSeriesObserver);
        }

        this.dataSeries = dataSeries;

        if (dataSeries != null) {
            dataSeries.addObserver(dataSeriesObserver);
        }

        invalidateElement();
    }

    @Override
    public final boolean hasDataSeries() {
        return dataSeries != null;
    }

    @Override
    public IReadWriteLock getDataSeriesLock() {
        // The field is read once into a local, so the null test and getLock use the same series
        // even if setDataSeries runs in between.
        final IDataSeries dataSeries = this.dataSeries;
        return dataSeries != null ? dataSeries.getLock() : emptyDataSeriesLock;
    }

    @Override
    public final IReadWriteLock getRenderPassDataLock() {
        return currentRenderPassData.getLock();
    }

    @Override
    public final ISeriesRenderPassData getCurrentRenderPassData() {
        return currentRenderPassData;
    }

    @Override
    public ISeriesInfoProvider getSeriesInfoProvider() {
        return seriesInfoProvider;
    }

    @Override
    public final void setSeriesInfoProvider(ISeriesInfoProvider seriesInfoProvider) {
        final ISeriesInfoProvider oldValue = this.seriesInfoProvider;
        if (oldValue == seriesInfoProvider) {
            return;
        }

        // The old value is detached before the new one is attached. While this series is
        // unattached, the new value is attached later by attachTo.
        AttachableHelper.tryDetachFrom(this, oldValue);
        this.seriesInfoProvider = seriesInfoProvider;
        AttachableHelper.tryAttachTo(this, seriesInfoProvider);

        invalidateElement();
    }

    @Override
    public final IPaletteProvider getPaletteProvider() {
        return paletteProvider;
    }

    @Override
    public final void setPaletteProvider(IPaletteProvider paletteProvider) {
        final IPaletteProvider oldValue = this.paletteProvider;
        if (oldValue == paletteProvider) {
            return;
        }

        // Same detach-then-attach order as setSeriesInfoProvider.
        AttachableHelper.tryDetachFrom(this, oldValue);
        this.paletteProvider = paletteProvider;
        AttachableHelper.tryAttachTo(this, paletteProvider);

        invalidateElement();
    }

    @Override
    public final IPointMarker getPointMarker() {
        return pointMarker;
    }

    @Override
    public final void setPointMarker(IPointMarker pointMarker) {
        final IPointMarker oldValue = this.pointMarker;
        if (oldValue == pointMarker) {
            return;
        }

        // Same detach-then-attach order as setSeriesInfoProvider. onRenderSurfaceChanged also
        // reaches whichever marker is set here.
        AttachableHelper.tryDetachFrom(this, oldValue);
        this.pointMarker = pointMarker;
        AttachableHelper.tryAttachTo(this, pointMarker);

        invalidateElement();
    }

    @Override
    public final ISeriesStyle getSelectedSeriesStyle() {
        return selectedSeriesStyle;
    }

    @Override
    public final void setSelectedSeriesStyle(ISeriesStyle selectedSeriesStyle) {
        // Unlike the provider setters, this has no identity check, so setting the same style still
        // invalidates, and the style is not attached.
        this.selectedSeriesStyle = selectedSeriesStyle;
        invalidateElement();
    }

    @Override
    public final PenStyle getStrokeStyle() {
        return strokeStyleProperty.getValue();
    }

    @Override
    public final void setStrokeStyle(PenStyle strokeStyle) {
        strokeStyleProperty.setStrongValue(strokeStyle);
    }

    @Override
    public final ResamplingMode getResamplingMode() {
        return resamplingModeProperty.getValue();
    }

    @Override
    public final void setResamplingMode(ResamplingMode resamplingMode) {
        resamplingModeProperty.setStrongValue(resamplingMode);
    }

    @Override
    public final String getXAxisId() {
        return xAxisIdProperty.getValue();
    }

    @Override
    public final void setXAxisId(String xAxisId) {
        xAxisIdProperty.setStrongValue(xAxisId);
    }

    @Override
    public final String getYAxisId() {
        return yAxisIdProperty.getValue();
    }

    @Override
    public final void setYAxisId(String yAxisId) {
        yAxisIdProperty.setStrongValue(yAxisId);
    }

    /**
     * The axes of the last render pass; null before the first one.
     */
    @Override
    public final IAxis getXAxis() {
        return xAxis;
    }

    @Override
    public final IAxis getYAxis() {
        return yAxis;
    }

    @Override
    public final boolean getIsVisible() {
        return isVisibleProperty.getValue();
    }

    @Override
    public final void setIsVisible(boolean isVisible) {
        isVisibleProperty.setStrongValue(isVisible);
    }

    @Override
    public final boolean getIsSelected() {
        return isSelectedProperty.getValue();
    }

    @Override
    public final void setIsSelected(boolean isSelected) {
        isSelectedProperty.setStrongValue(isSelected);
    }

    @Override
    public final void addIsVisibleChangeListener(RenderableSeriesChangeListener listener) {
        // The contains check makes a second add of the same listener a no-op.
        if (!isVisibleChangeListeners.contains(listener)) {
            isVisibleChangeListeners.add(listener);
        }
    }

    @Override
    public final void removeIsVisibleChangeListener(RenderableSeriesChangeListener listener) {
        isVisibleChangeListeners.remove(listener);
    }

    @Override
    public final void addIsSelectedChangeListener(RenderableSeriesChangeListener listener) {
        if (!isSelectedChangeListeners.contains(listener)) {
            isSelectedChangeListeners.add(listener);
        }
    }

    @Override
    public final void removeIsSelectedChangeListener(RenderableSeriesChangeListener listener) {
        isSelectedChangeListeners.remove(listener);
    }

    private void notifyListeners(List<RenderableSeriesChangeListener> listeners) {
        // The size is taken before the first call, so a listener added during notification is not
        // called in this round.
        for (int i = 0, size = listeners.size(); i < size; i++) {
            listeners.get(i).onPropertyChanged(this);
        }
    }

    /**
     * The data series X range, a new instance on each call, so subclasses may widen it in place.
     */
    @Override
    public IRange getXRange() {
        // Requires a data series to be set.
        return dataSeries.getXRange();
    }

    /**
     * The Y range of the points visible for xCalculator.
     */
    @Override
    public IRange getYRange(ICoordinateCalculator xCalculator, boolean enableNanSearchMode) {
        return dataSeries.getWindowedYRange(xCalculator, false);
    }

    @Override
    public boolean isValidForUpdate() {
        // A hidden series, or one without data, skips the refill, and its render pass data is
        // cleared instead.
        return getIsVisible() && hasDataSeries();
    }

    @Override
    public boolean isValidForDrawing() {
        // Drawing also needs the render pass data to report itself valid after its last refill or
        // clear.
        return isValidForUpdate() && currentRenderPassData.isValid();
    }

    /**
     * Remembers the axes, then refills the render pass data for their current calculators. When
     * nothing is visible the render pass data is cleared.
     */
    @Override
    public void updateRenderPassData(IAxis xAxis, IAxis yAxis, RenderPassState renderPassState) {
        // The axes are stored before any check, so getXAxis and getYAxis reflect the last pass
        // even when nothing is drawn.
        this.xAxis = xAxis;
        this.yAxis = yAxis;

        final ICoordinateCalculator xCoordinateCalculator = xAxis.getCurrentCoordinateCalculator();
        final ICoordinateCalculator yCoordinateCalculator = yAxis.getCurrentCoordinateCalculator();
        final ISeriesRenderPassData renderPassData = currentRenderPassData;
        final IDataSeries dataSeries = this.dataSeries;

        final IReadWriteLock lock = renderPassData.getLock();
        // The write lock is held across the whole refill, so a reader holding the read lock never
        // sees half-filled data.
        lock.writeLock();
        try {
            // The data is refilled only when the series is visible with data and the render pass
            // data accepts this series and these calculators. Otherwise it is emptied, so a later
            // draw finds nothing stale.
            if (isValidForUpdate() && renderPassData.isValidForUpdate(dataSeries, xCoordinateCalculator, yCoordinateCalculator)) {
                // Begin receives the calculators and viewport size, and end receives the data's
                // sorted and evenly spaced flags; together they bracket the subclass fill.
                renderPassData.onBeginDataUpdate(xCoordinateCalculator, yCoordinateCalculator, renderPassState.getViewportSize());
                internalUpdateRenderPassData(renderPassData, dataSeries, getResamplingMode(), getServices().getService(IPointResamplerFactory.class));
                renderPassData.onEndDataUpdate(dataSeries.isDataSortedAscending(), dataSeries.isDataEvenlySpaced());
            } else {
                renderPassData.clear();
            }
        } catch (Exception e) {
            // A failure in the fill is logged and the partial data is cleared, so the exception
            // does not leave this method.
            IxveVioDebugLogger.instance().handleException(e);
            renderPassData.clear();
        } finally {
            // The lock is released in finally, whether the data was refilled, cleared or failed.
            lock.writeUnlock();
        }
    }

    @Override
    public void update(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // An invalid series returns before taking the lock, so internalUpdate never runs on
        // cleared data.
        if (!isValidForDrawing()) {
            return;
        }

        final IReadWriteLock lock = currentRenderPassData.getLock();
        // The write lock gives internalUpdate exclusive access to the render pass data.
        lock.writeLock();
        try {
            internalUpdate(assetManager, renderPassState);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        if (!isValidForDrawing()) {
            return;
        }

        final IReadWriteLock lock = currentRenderPassData.getLock();
        // Only the read lock is taken, so drawing waits for any refill or update that holds the
        // write lock.
        lock.readLock();
        try {
            internalDraw(renderContext, assetManager, currentRenderPassData);
        } finally {
            lock.readUnlock();
        }
    }

    @Override
    public final void hitTest(HitTestInfo outInfo, float x, float y) {
        hitTest(outInfo, x, y, DEFAULT_HIT_TEST_RADIUS);
    }

    /**
     * The nearest point within the radius is looked up first; only when one is found does the hit
     * provider decide isHit.
     */
    @Override
    public void hitTest(HitTestInfo outInfo, float x, float y, float hitTestRadius) {
        // outInfo is reset first with the point and radius, so every early return leaves it
        // describing this query rather than an earlier one.
        outInfo.set(x, y, hitTestRadius, -1, -1);

        // No lookup happens while the series cannot be drawn or the nearest point provider is not
        // attached, and that provider is attached only through attachTo.
        if (!isValidForDrawing() || !nearestPointProvider.isAttached()) {
            return;
        }

        nearestPointProvider.setNearestPoint2D(outInfo, x, y, hitTestRadius);

        if (!outInfo.isEmpty()) {
            hitProvider.update2D(outInfo);
            // If the hit provider rejects the point, this series is not recorded in outInfo.
            if (outInfo.isHit) {
                outInfo.hitRenderableSeries = this;
            }
        }
    }

    /**
     * Like hitTest, but the nearest point is looked up by x alone.
     */
    @Override
    public void verticalSliceHitTest(HitTestInfo outInfo, float x, float y) {
        // The radius is 0 here because the lookup uses only x.
        outInfo.set(x, y, 0, -1, -1);

        if (!isValidForDrawing() || !nearestPointProvider.isAttached()) {
            return;
        }

        nearestPointProvider.setNearestHorizontalPointResult(outInfo, x, y);

        if (!outInfo.isEmpty()) {
            hitProvider.updateVertical(outInfo);
            if (outInfo.isHit) {
                outInfo.hitRenderableSeries = this;
            }
        }
    }

    /**
     * The series' own container is attached first, so the providers attached after it find this
     * series through it.
     */
    @Override
    public void attachTo(IServiceContainer services) {
        this.services.attachTo(services);
        // The surface is looked up once here and is used by invalidateElement and getContext.
        // Until then, the first does nothing and the second returns null.
        this.parentSurface = services.getService(IIxveVioSurface.class);

        AttachableHelper.tryAttachTo(this, hitProvider);
        AttachableHelper.tryAttachTo(this, nearestPointProvider);
        AttachableHelper.tryAttachTo(this, seriesInfoProvider);
        AttachableHelper.tryAttachTo(this, paletteProvider);
        AttachableHelper.tryAttachTo(this, pointMarker);
    }

    @Override
    public void detach() {
        // This reverses attachTo: the helpers are detached first, while this series' container is
        // still attached, and the container last.
        AttachableHelper.tryDetachFrom(this, pointMarker);
        AttachableHelper.tryDetachFrom(this, paletteProvider);
        AttachableHelper.tryDetachFrom(this, seriesInfoProvider);
        AttachableHelper.tryDetachFrom(this, nearestPointProvider);
        AttachableHelper.tryDetachFrom(this, hitProvider);

        this.parentSurface = null;
        this.services.detach();
    }

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    @Override
    public final IServiceContainer getServices() {
        return services;
    }

    @Override
    public final Context getContext() {
        // The field is read once into a local, so a concurrent detach cannot clear it between the
        // test and the call.
        final IIxveVioSurface parentSurface = this.parentSurface;
        return parentSurface != null ? parentSurface.getContext() : null;
    }

    @Override
    public void onRenderSurfaceChanged() {
        // Only the point marker is told about a surface change; the other providers are not.
        final IPointMarker pointMarker = this.pointMarker;
        if (pointMarker != null) {
            pointMarker.onRenderSurfaceChanged();
        }
    }

    /**
     * The theme's line style is a weak value, so a style set on the series wins.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        strokeStyleProperty.setWeakValue(themeProvider.getDefaultLineSeriesStyle());
    }

    /**
     * Calls made while suspended are dropped; resumeUpdates invalidates once to cover them.
     */
    @Override
    public void invalidateElement() {
        if (getIsSuspended()) {
            return;
        }

        // Without a parent surface, meaning before attachTo or after detach, the call is a no-op.
        final IIxveVioSurface parentSurface = this.parentSurface;
        if (parentSurface != null) {
            parentSurface.invalidateElement();
        }
    }

    @Override
    public final IUpdateSuspender suspendUpdates() {
        // Each call makes a new suspender on this series, and getIsSuspended asks UpdateSuspender
        // about this series.
        return new UpdateSuspender(this);
    }

    @Override
    public final void resumeUpdates(IUpdateSuspender suspender) {
        // Which suspender ended is ignored, and invalidateElement is always called. It still does
        // nothing while getIsSuspended reports a suspension.
        invalidateElement();
    }

    @Override
    public final void decrementSuspend() {
    }

    @Override
    public final boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }
}

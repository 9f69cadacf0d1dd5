/*
 * Treats a stack of child series as one renderable series. The collection is observable, so a
 * chart surface can handle the whole stack as a single entry. Single-series members such as
 * stroke, point marker and data series throw. Rendering, hit testing, attaching, resampling and
 * update calls are passed on to each child in index order. Combined read-write locks are built
 * over the children's own locks. A collection observer attaches added children and detaches
 * removed ones once a parent surface exists. During a render pass, subclasses recompute stacked
 * values through updateStackedRenderPassDataValues and finish each update in internalUpdate.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import android.content.Context;

import com.ixvevio.charting.model.dataSeries.IDataSeries;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.MultiReadWriteLock;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.pointmarkers.IPointMarker;
import com.ixvevio.charting.visuals.renderableSeries.data.ISeriesRenderPassData;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.ISeriesInfoProvider;
import com.ixvevio.charting.visuals.renderableSeries.paletteProviders.IPaletteProvider;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.numerics.ResamplingMode;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.PenStyle;

import java.util.List;

public abstract class StackedSeriesCollectionBase<T extends IStackedRenderableSeries> extends ObservableCollection<T> implements IRenderableSeries, IIxveVioSurfaceProvider {

    protected static final String OPERATION_NOT_SUPPORTED_MESSAGE = "This operation is not supported in StackedSeriesCollectionBase and inheritors";

    protected static final String TAG = "StackedSeriesCollection";

    /**
     * The one callback handed to every smart property of this class and of subclasses, such as the
     * data point width in the column collection.
     */
    protected final InvalidateRenderableSeriesCallback invalidateElementCallback = new InvalidateRenderableSeriesCallback(this);

    protected final SmartProperty<ResamplingMode> resamplingModeProperty = new SmartProperty<>(invalidateElementCallback, ResamplingMode.Auto);
    protected final SmartProperty<String> xAxisIdProperty = new SmartProperty<>(invalidateElementCallback, "DefaultAxisId");
    protected final SmartProperty<String> yAxisIdProperty = new SmartProperty<>(invalidateElementCallback, "DefaultAxisId");

    protected final SmartPropertyBoolean isVisibleProperty = new SmartPropertyBoolean(invalidateElementCallback, true);
    protected final SmartPropertyBoolean isSelectedProperty = new SmartPropertyBoolean(invalidateElementCallback, false);

    private IIxveVioSurface parentSurface;

    private ISeriesInfoProvider seriesInfoProvider;

    private IAxis xAxis;
    private IAxis yAxis;

    /**
     * Container that registers this collection as its IRenderableSeries; children added after
     * attachment are attached to it by the collection observer.
     */
    private final AttachableServiceContainer services;
    private final MultiReadWriteLock dataSeriesLock;
    private final MultiReadWriteLock renderPassDataLock;

    private boolean isLicenseValid;

    protected StackedSeriesCollectionBase(final ISeriesInfoProvider seriesInfoProvider) {
        // The combined lock has no lock of its own: it is built over a projection of this
        // collection that maps each child to its data series lock.
        dataSeriesLock = new MultiReadWriteLock(new ProjectionCollection<>(this, new Func1<T, IReadWriteLock>() {
            @Override
            public IReadWriteLock func(T element) {
                return element.getDataSeriesLock();
            }
        }));
        // Same scheme as the data series lock, projected onto each child's render pass data lock.
        renderPassDataLock = new MultiReadWriteLock(new ProjectionCollection<>(this, new Func1<T, IReadWriteLock>() {
            @Override
            public IReadWriteLock func(T element) {
                return element.getRenderPassDataLock();
            }
        }));
        services = new AttachableServiceContainer();
        services.registerService(IRenderableSeries.class, this);

        // Runs before any parent surface is set, so the invalidateElement call inside
        // setSeriesInfoProvider reaches no surface here.
        setSeriesInfoProvider(seriesInfoProvider);

        addObserver(new ICollectionObserver<T>() {
            @Override
            public void onCollectionChanged(ObservableCollection<T> sender, CollectionChangedEventArgs<T> args) throws Exception {
                List<T> oldItems = args.getOldItems();
                List<T> newItems = args.getNewItems();

                IIxveVioSurface parentSurface = getParentSurface();

                // Without a surface the change is ignored; children present at that time are
                // attached later by the loop in attachTo.
                if (parentSurface == null) {
                    return;
                }

                // Detaches, attaches and the final invalidation all happen inside one suspension
                // of the parent surface.
                try (IUpdateSuspender ignored2 = parentSurface.suspendUpdates()) {
                    for (IRenderableSeries renderableSeries : oldItems) {
                        renderableSeries.detach();
                    }

                    for (IRenderableSeries renderableSeries : newItems) {
                        renderableSeries.attachTo(services);
                    }

                    invalidateElement();
                }
            }
        });

        // The nested provider writes its result into isLicenseValid on this instance.
        new RenderableSeriesLicenseProvider().validate(this);
    }

    @Override
    public PenStyle getStrokeStyle() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setStrokeStyle(PenStyle value) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setSelectedSeriesStyle(ISeriesStyle value) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public ISeriesStyle getSelectedSeriesStyle() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    /**
     * Unlike most other single-series members, the palette getter returns null and its setter
     * ignores the value, so these two calls do not throw.
     */
    @Override
    public IPaletteProvider getPaletteProvider() {
        return null;
    }

    @Override
    public void setPaletteProvider(IPaletteProvider value) {
    }

    @Override
    public IPointMarker getPointMarker() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setPointMarker(IPointMarker value) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public IDataSeries getDataSeries() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void setDataSeries(IDataSeries value) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public final ISeriesRenderPassData getCurrentRenderPassData() {
        throw new UnsupportedOperationException("This operation is not supported in StackedSeriesCollectionBase and inheritors");
    }

    @Override
    public void applyThemeProvider(IThemeProvider value) {
    }

    @Override
    public boolean hasDataSeries() {
        // True only if every child has a data series, and true for an empty collection. The loop
        // does not stop early: children answering true, false, true give false, and all three are
        // asked.
        boolean result = true;

        for (int i = 0, count = size(); i < count; i++) {
            T renderableSeries = get(i);
            result &= renderableSeries.hasDataSeries();
        }

        return result;
    }

    /**
     * Listeners passed to these four methods are not stored, so this class never calls them.
     */
    @Override
    public void addIsVisibleChangeListener(RenderableSeriesChangeListener listener) {
    }

    @Override
    public void removeIsVisibleChangeListener(RenderableSeriesChangeListener listener) {
    }

    @Override
    public void addIsSelectedChangeListener(RenderableSeriesChangeListener listener) {
    }

    @Override
    public void removeIsSelectedChangeListener(RenderableSeriesChangeListener listener) {
    }

    @Override
    public ResamplingMode getResamplingMode() {
        return resamplingModeProperty.getValue();
    }

    @Override
    public void setResamplingMode(ResamplingMode value) {
        // The value is stored and pushed to each current child; children added afterwards are not
        // given it by this method.
        resamplingModeProperty.setStrongValue(value);

        for (int i = 0, count = size(); i < count; i++) {
            T renderableSeries = get(i);
            renderableSeries.setResamplingMode(value);
        }
    }

    @Override
    public String getXAxisId() {
        return xAxisIdProperty.getValue();
    }

    @Override
    public void setXAxisId(String value) {
        // Unlike the resampling mode, axis ids are stored only on the collection and are not
        // passed to the children.
        xAxisIdProperty.setStrongValue(value);
    }

    @Override
    public String getYAxisId() {
        return yAxisIdProperty.getValue();
    }

    @Override
    public void setYAxisId(String value) {
        yAxisIdProperty.setStrongValue(value);
    }

    @Override
    public IAxis getXAxis() {
        return xAxis;
    }

    @Override
    public IAxis getYAxis() {
        return yAxis;
    }

    @Override
    public boolean getIsVisible() {
        return isVisibleProperty.getValue();
    }

    @Override
    public void setIsVisible(boolean isVisible) {
        isVisibleProperty.setStrongValue(isVisible);
    }

    @Override
    public boolean getIsSelected() {
        return isSelectedProperty.getValue();
    }

    @Override
    public void setIsSelected(boolean isSelected) {
        isSelectedProperty.setStrongValue(isSelected);
    }

    /**
     * Visibility alone decides whether the collection is updated and whether it is drawn.
     */
    @Override
    public boolean isValidForUpdate() {
        return getIsVisible();
    }

    @Override
    public boolean isValidForDrawing() {
        return isValidForUpdate();
    }

    @Override
    public void hitTest(HitTestInfo hitTestInfo, float x, float y) {
        // Uses a default threshold of 10 before delegating to the four-argument overload.
        hitTest(hitTestInfo, x, y, 10f);
    }

    @Override
    public void hitTest(HitTestInfo hitTestInfo, float x, float y, float hitTestThreshold) {
        // Children are tested in index order, and the first hit ends the loop. When the hit child
        // is itself a stacked collection, the nested call has already chosen the series, so the
        // innermost non-collection series is reported.
        for (int i = 0, count = size(); i < count; i++) {
            T renderableSeries = get(i);
            renderableSeries.hitTest(hitTestInfo, x, y, hitTestThreshold);

            if (hitTestInfo.isHit) {
                if (!(renderableSeries instanceof StackedSeriesCollectionBase)) {
                    hitTestInfo.hitRenderableSeries = renderableSeries;
                }

                break;
            }
        }
    }

    @Override
    public void verticalSliceHitTest(HitTestInfo hitTestInfo, float x, float y) {
        for (int i = 0, count = size(); i < count; i++) {
            T renderableSeries = get(i);
            renderableSeries.verticalSliceHitTest(hitTestInfo, x, y);

            if (hitTestInfo.isHit) {
                if (!(renderableSeries instanceof StackedSeriesCollectionBase)) {
                    hitTestInfo.hitRenderableSeries = renderableSeries;
                }

                break;
            }
        }
    }

    @Override
    public ISeriesInfoProvider getSeriesInfoProvider() {
        return seriesInfoProvider;
    }

    @Override
    public void setSeriesInfoProvider(ISeriesInfoProvider seriesInfoProvider) {
        // Setting the same instance again is a no-op. Otherwise the old provider is detached
        // before the new one is attached, then the element is invalidated.
        final ISeriesInfoProvider oldValue = this.seriesInfoProvider;

        if (oldValue == seriesInfoProvider) {
            return;
        }

        AttachableHelper.tryDetachFrom(this, oldValue);
        this.seriesInfoProvider = seriesInfoProvider;
        AttachableHelper.tryAttachTo(this, seriesInfoProvider);

        invalidateElement();
    }

    @Override
    public void updateRenderPassData(IAxis xAxis, IAxis yAxis, RenderPassState renderPassState) {
        // Uses a non-short-circuit OR, so every child is asked and updated. Each child is checked
        // against the current calculators before its own update, and stacked values are recomputed
        // once if any child needs it.
        boolean updateStackedValues = false;

        for (int i = 0, count = size(); i < count; i++) {
            T renderableSeries = get(i);

            updateStackedValues |= renderableSeries.isUpdateOfStackedRenderPassDataRequired(xAxis.getCurrentCoordinateCalculator(), yAxis.getCurrentCoordinateCalculator(), renderPassState.getViewportSize());

            renderableSeries.updateRenderPassData(xAxis, yAxis, renderPassState);
        }

        if (updateStackedValues) {
            updateStackedRenderPassDataValues(xAxis, yAxis);
        }

        // Axes are stored only after a pass, so getXAxis and getYAxis return null until the first
        // updateRenderPassData call.
        this.xAxis = xAxis;
        this.yAxis = yAxis;
    }

    protected abstract void updateStackedRenderPassDataValues(IAxis xAxis, IAxis yAxis);

    @Override
    public void attachTo(IServiceContainer services) {
        this.services.attachTo(services);
        // The parent surface is looked up in the incoming container and stays null if that
        // container has none.
        this.parentSurface = services.getService(IIxveVioSurface.class);

        // Here the services parameter shadows the field, so children attach to the incoming
        // container rather than to this collection's own container.
        for (int i = 0, count = size(); i < count; i++) {
            T renderableSeries = get(i);
            renderableSeries.attachTo(services);
        }

        AttachableHelper.tryAttachTo(this, seriesInfoProvider);
    }

    @Override
    public void detach() {
        // Reverses the order used in attachTo: the info provider first, then the children, then
        // the surface reference and container.
        AttachableHelper.tryDetachFrom(this, seriesInfoProvider);

        for (int i = 0, count = size(); i < count; i++) {
            T renderableSeries = get(i);
            renderableSeries.detach();
        }

        this.parentSurface = null;
        this.services.detach();
    }

    @Override
    public boolean isAttached() {
        return services.isAttached();
    }

    @Override
    public Context getContext() {
        // Returns null whenever the collection is not attached to a surface.
        return parentSurface != null ? parentSurface.getContext() : null;
    }

    @Override
    public final IIxveVioSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        for (int i = 0, count = size(); i < count; i++) {
            T renderableSeries = get(i);
            renderableSeries.onDraw(renderContext, assetManager);
        }
    }

    @Override
    public void onRenderSurfaceChanged() {
        for (int i = 0, count = size(); i < count; i++) {
            T renderableSeries = get(i);
            renderableSeries.onRenderSurfaceChanged();
        }
    }

    @Override
    public final IReadWriteLock getRenderPassDataLock() {
        return renderPassDataLock;
    }

    @Override
    public final IReadWriteLock getDataSeriesLock() {
        return dataSeriesLock;
    }

    @Override
    public void decrementSuspend() {
        // EMPTY
    }

    @Override
    public void invalidateElement() {
        // Invalidations are dropped while suspended; resumeUpdates calls invalidateElement once to
        // catch up after the suspension ends.
        if (getIsSuspended()) {
            IxveVioDebugLogger.instance().writeLine(TAG, "IsSuspended=true. Ignoring InvalidateElement() call");
            return;
        }

        IIxveVioSurface parentSurface = this.parentSurface;

        if (parentSurface != null) {
            parentSurface.invalidateElement();
        }
    }

    @Override
    public IServiceContainer getServices() {
        return services;
    }

    @Override
    public boolean getIsSuspended() {
        // Suspension state is kept by UpdateSuspender for this instance, not by a field here.
        return UpdateSuspender.getIsSuspended(this);
    }

    @Override
    public IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        invalidateElement();
    }

    protected abstract void internalUpdate(IAssetManager2D assetManager, RenderPassState renderPassState);

    @Override
    public void update(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // Children update first, so internalUpdate in a subclass reads their fresh render pass
        // data.
        for (int i = 0, count = size(); i < count; i++) {
            T renderableSeries = get(i);
            renderableSeries.update(assetManager, renderPassState);
        }

        internalUpdate(assetManager, renderPassState);
    }

    private static final class RenderableSeriesLicenseProvider extends Credentials implements ILicenseProvider {
        @Override
        public void validate(Object target) {
            // Only instances of this class or its subclasses receive the license result; any other
            // target is left unchanged.
            if (target instanceof StackedSeriesCollectionBase) {
                ((StackedSeriesCollectionBase) target).isLicenseValid = isLicenseValid();
            }
        }
    }
}

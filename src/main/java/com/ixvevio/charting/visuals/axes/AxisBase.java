/*
 * Base for a chart axis that keeps its placement, title and tick-label settings, owns the
 * renderers, layout manager and range helper that do the actual work, and rebuilds a coordinate
 * calculator whenever size, position, orientation or role changes. Setters store the new value,
 * notify the layout pieces and call invalidateElement, which marks renderers and providers dirty
 * and asks the parent surface to redraw unless updates are suspended. In a pass,
 * updateAxisMeasurements refreshes tick and label providers and measures, setting the flag that
 * update then uses to lay out renderers and grid lines before onDraw paints them. Scrolling and
 * zooming edit a clone of the visible range through the interactivity helper built on the current
 * calculator. Hit testing, bounds, context and the Android view come from the modifier surface,
 * which joins the parent surface in attachTo and leaves it in detach.
 */
package com.ixvevio.charting.visuals.axes;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.charting.visuals.IRenderableSeriesArea;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.axes.rangeCalculators.IRangeCalculationHelper;
import com.ixvevio.charting.visuals.rendering.RenderOperationLayers;
import com.ixvevio.charting.visuals.rendering.RenderPassState;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;

import java.util.Map;
import java.util.Objects;

/**
 * T is the comparable value type of the visible range handed to AxisCore.
 */
public abstract class AxisBase<T extends Comparable<T>> extends AxisCore<T> implements IAxis, IIxveVioSurfaceProvider {
    public static final String DEFAULT_AXIS_ID = "DefaultAxisId";
    /**
     * One instance is shared as the starting value of the tick-label style property of every axis.
     */
    public static final AxisTickLabelStyle DEFAULT_AXIS_TICK_LABEL_STYLE = new AxisTickLabelStyle(
            Gravity.CENTER,
            5, 0, 5, 0);

    /**
     * Bounds of the axis in its parent, changed only by layoutArea; getLayoutRect hands out this
     * same object, and calculateAxisOffset measures from it.
     */
    private final Rect layoutRect = new Rect();

    /**
     * These properties all take the inherited invalidateElement listener, which is why their
     * setters below do nothing beyond setStrongValue.
     */
    protected final SmartPropertyBoolean isLabelCullingEnabledProperty =
            new SmartPropertyBoolean(invalidateElement, true);

    protected final SmartPropertyBoolean autoFitMarginLabelsProperty =
            new SmartPropertyBoolean(invalidateElement, true);

    protected final SmartProperty<AxisTickLabelStyle> axisTickLabelStyleProperty =
            new SmartProperty<>(invalidateElement, DEFAULT_AXIS_TICK_LABEL_STYLE);

    protected final SmartProperty<AxisTitlePlacement> axisTitlePlacementProperty =
            new SmartProperty<>(invalidateElement, AxisTitlePlacement.Auto);

    protected final SmartProperty<AxisTitleOrientation> axisTitleOrientationProperty =
            new SmartProperty<>(invalidateElement, AxisTitleOrientation.Auto);

    protected final SmartPropertyInteger axisTitleGravityProperty =
            new SmartPropertyInteger(invalidateElement, Gravity.CENTER);

    /**
     * Unlike the other properties, a change here also resets the default grid-line and band flags;
     * updates are suspended meanwhile, and while suspended invalidateElement only marks the dirty
     * flags and returns.
     */
    protected final SmartPropertyBoolean isPrimaryAxisProperty =
            new SmartPropertyBoolean(
                    new SmartPropertyBoolean.IPropertyChangeListener() {
                        @Override
                        public void onPropertyChanged(boolean oldValue, boolean newValue) {
                            final IUpdateSuspender suspender = suspendUpdates();
                            try {
                                updateIsPrimaryAxisProperties(newValue);
                                invalidateElement(true);
                            } finally {
                                suspender.dispose();
                            }
                        }
                    });

    /**
     * Set in attachTo and cleared in detach; several readers copy it to a local and check for null
     * before use.
     */
    private IIxveVioSurface parentSurface;
    /**
     * Orientation, flip, viewport size and offset, written by updateAxisParams under the write
     * lock of axisParamsLock and passed to createCoordinateCalculator by both calculator-building
     * paths in this class.
     */
    private final AxisParams axisParams = new AxisParams();
    private final IReadWriteLock axisParamsLock = new ReadWriteLock();
    /**
     * Filled by measure and cleared when the axis is GONE; getAxisLayoutState returns this same
     * object.
     */
    private final AxisLayoutState axisLayoutState = new AxisLayoutState();

    private IAxisRenderer axisRenderer;
    private IAxisGridLinesRenderer gridLinesRenderer;
    private IAxisTitleRenderer axisTitleRenderer;
    private IAxisLayoutManager axisLayoutManager;

    private String axisId = DEFAULT_AXIS_ID;
    private AxisAlignment axisAlignment = AxisAlignment.Auto;
    private boolean isCenterAxis = false;
    /**
     * 0 means horizontal, as isHorizontalAxis checks; any other value is treated as vertical.
     */
    private int orientation = 0;

    private int axisTitleMarginLeft;
    private int axisTitleMarginTop;
    private int axisTitleMarginRight;
    private int axisTitleMarginBottom;
    private boolean isXAxis;
    private IRangeCalculationHelper<T> rangeCalculationHelper;

    /**
     * Starts at 0, which is View.VISIBLE.
     */
    private int visibility;
    private final IAxisModifierSurface modifierSurface;


    /**
     * Renderers dirty means update must run onLayout; providers dirty means updateAxisMeasurements
     * must refresh ticks and labels. Volatile so a write on one thread is seen by a read on
     * another.
     */
    protected volatile boolean isRenderersDirty = false;
    protected volatile boolean isProvidersDirty = false;

    /**
     * recreateCalculator replaces both together, so the helper always wraps the calculator built
     * at that same time.
     */
    protected ICoordinateCalculator currentCoordinateCalculator;
    protected IAxisInteractivityHelper currentInteractivityHelper;

    protected AxisBase(@NonNull IRange<T> visibleRange, @NonNull IAxisModifierSurface axisModifierSurface) {
        super(visibleRange);

        getServices().registerService(IAxis.class, this);

        Guard.notNull(axisModifierSurface, "axisModifierSurface");
        this.modifierSurface = axisModifierSurface;
        // init receives this axis before the default renderers and layout manager below exist.
        this.modifierSurface.init(this);

        // The property listener fires only on a change, so the starting value is pushed to the
        // grid flags here by hand.
        updateIsPrimaryAxisProperties(getIsPrimaryAxis());

        // Each setter finds its field null on this first call; with no parent surface yet, the
        // invalidateElement inside only marks the dirty flags.
        setAxisRenderer(new DefaultAxisRenderer());
        setGridLinesRenderer(new DefaultAxisGridLinesRenderer());
        setAxisTitleRenderer(new DefaultAxisTitleRenderer());
        setAxisLayoutManager(new DefaultAxisLayoutManager());
    }

    /**
     * A primary axis turns minor and major grid lines and major bands on and a non-primary one
     * turns them off, through the weak value of each property rather than the strong value the
     * public setters use.
     */
    private void updateIsPrimaryAxisProperties(final boolean isPrimary) {
        drawMinorGridLinesProperty.setWeakValue(isPrimary);
        drawMajorGridLinesProperty.setWeakValue(isPrimary);
        drawMajorBandsProperty.setWeakValue(isPrimary);
    }

    @Override
    public final IReadWriteLock getAxisParamsLock() {
        return axisParamsLock;
    }

    @Override
    public final IIxveVioSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public final boolean getIsPrimaryAxis() {
        return isPrimaryAxisProperty.getValue();
    }

    @Override
    public final void setIsPrimaryAxis(boolean isPrimaryAxis) {
        isPrimaryAxisProperty.setStrongValue(isPrimaryAxis);
    }

    @Override
    public final void setAxisAlignment(@NonNull AxisAlignment axisAlignment) {
        final AxisAlignment old = this.axisAlignment;
        // An unchanged alignment returns early, so no layout manager, calculator or invalidation
        // work is done.
        if (old == axisAlignment) {
            return;
        }

        this.axisAlignment = axisAlignment;
        onAxisPlacementChanged(old, this.isCenterAxis, axisAlignment, this.isCenterAxis);
    }

    /**
     * The layout manager of the surface hears the old and new placement and the calculator is
     * rebuilt only when both surface and manager exist; the axis layout pieces are notified and
     * the axis invalidated in every case.
     */
    private void onAxisPlacementChanged(
            @NonNull AxisAlignment oldAlignment, boolean oldIsCenterAxis,
            @NonNull AxisAlignment newAlignment, boolean newIsCenterAxis) {
        final IIxveVioSurface surface = this.parentSurface;
        if (surface != null) {
            final ILayoutManager manager = surface.getLayoutManager();
            if (manager != null) {
                manager.onAxisPlacementChanged(this, oldAlignment, oldIsCenterAxis, newAlignment, newIsCenterAxis);
                recreateCalculator();
            }
        }

        onAxisLayoutChanged();
        invalidateElement(true);
    }

    private void onAxisLayoutChanged() {
        axisLayoutManager.onAxisLayoutChanged();
        axisRenderer.onAxisLayoutChanged();
        axisTitleRenderer.onAxisLayoutChanged();
    }

    @Override
    public final AxisAlignment getAxisAlignment() {
        return axisAlignment;
    }

    @Override
    public final void setIsCenterAxis(boolean isCenterAxis) {
        if (this.isCenterAxis == isCenterAxis) {
            return;
        }

        this.isCenterAxis = isCenterAxis;
        // The early return above guarantees the old value was the opposite one, hence
        // !isCenterAxis.
        onAxisPlacementChanged(this.axisAlignment, !isCenterAxis, this.axisAlignment, isCenterAxis);
    }

    @Override
    public final boolean isCenterAxis() {
        return isCenterAxis;
    }

    @Override
    public final void setOrientation(int orientation) {
        if (this.orientation == orientation) {
            return;
        }

        // Orientation drives isHorizontalAxis and so the viewport dimension and offset, which is
        // why the calculator is rebuilt after the layout pieces hear of the change.
        this.orientation = orientation;

        onAxisLayoutChanged();
        recreateCalculator();
        invalidateElement(true);
    }

    @Override
    public final int getOrientation() {
        return orientation;
    }

    @Override
    public final boolean getIsLabelCullingEnabled() {
        return isLabelCullingEnabledProperty.getValue();
    }

    @Override
    public final void setIsLabelCullingEnabled(boolean isLabelCullingEnabled) {
        isLabelCullingEnabledProperty.setStrongValue(isLabelCullingEnabled);
    }

    @Override
    public final boolean getAutoFitMarginalLabels() {
        return autoFitMarginLabelsProperty.getValue();
    }

    @Override
    public final void setAutoFitMarginalLabels(boolean autoFitMarginalLabels) {
        autoFitMarginLabelsProperty.setStrongValue(autoFitMarginalLabels);
    }

    @Override
    public final AxisTickLabelStyle getAxisTickLabelStyle() {
        return axisTickLabelStyleProperty.getValue();
    }

    @Override
    public final void setAxisTickLabelStyle(@NonNull AxisTickLabelStyle tickLabelStyle) {
        axisTickLabelStyleProperty.setStrongValue(tickLabelStyle);
    }

    @Override
    public final void setAxisTitlePlacement(@NonNull AxisTitlePlacement placement) {
        axisTitlePlacementProperty.setStrongValue(placement);
    }

    @Override
    @NonNull
    public final AxisTitlePlacement getAxisTitlePlacement() {
        return axisTitlePlacementProperty.getValue();
    }

    @Override
    public final void setAxisTitleOrientation(@NonNull AxisTitleOrientation orientation) {
        axisTitleOrientationProperty.setStrongValue(orientation);
    }

    @NonNull
    @Override
    public final AxisTitleOrientation getAxisTitleOrientation() {
        return axisTitleOrientationProperty.getValue();
    }

    @Override
    public final void setAxisTitleGravity(int gravity) {
        axisTitleGravityProperty.setStrongValue(gravity);
    }

    @Override
    public final void setMargins(int left, int top, int right, int bottom) {
        // There is no equality check, so every call notifies the layout pieces and forces an
        // invalidation even with unchanged margins.
        this.axisTitleMarginLeft = left;
        this.axisTitleMarginTop = top;
        this.axisTitleMarginRight = right;
        this.axisTitleMarginBottom = bottom;

        onAxisLayoutChanged();
        invalidateElement(true);
    }

    @Override
    public final void setMargins(int margin) {
        setMargins(margin, margin, margin, margin);
    }

    @Override
    public final int getAxisTitleMarginLeft() {
        return axisTitleMarginLeft;
    }

    @Override
    public final int getAxisTitleMarginTop() {
        return axisTitleMarginTop;
    }

    @Override
    public final int getAxisTitleMarginRight() {
        return axisTitleMarginRight;
    }

    @Override
    public final int getAxisTitleMarginBottom() {
        return axisTitleMarginBottom;
    }

    @Override
    public final int getAxisTitleGravity() {
        return axisTitleGravityProperty.getValue();
    }

    @Override
    public final boolean isXAxis() {
        return isXAxis;
    }

    @Override
    public final void setIsXAxis(boolean isXAxis) {
        // No early return: setting the same value still notifies layout, rebuilds the calculator
        // and invalidates.
        this.isXAxis = isXAxis;

        onAxisLayoutChanged();
        recreateCalculator();
        invalidateElement(true);
    }

    @Override
    public final boolean isHorizontalAxis() {
        return this.orientation == 0;
    }

    @Override
    public final boolean getIsAxisFlipped() {
        // Flipped when direction and role disagree: orientation 1 with isXAxis true gives
        // isHorizontalAxis false, which differs from true, so flipped; a horizontal X axis is not.
        return isHorizontalAxis() != isXAxis();
    }

    @Override
    @NonNull
    public final String getAxisId() {
        return axisId;
    }

    @Override
    public final void setAxisId(@NonNull String id) {
        // Objects.equals keeps a repeated id from triggering a redraw.
        if (Objects.equals(axisId, id)) {
            return;
        }

        axisId = id;
        invalidateElement(true);
    }

    @Override
    public void onRenderSurfaceChanged() {
        // All three renderers are told before a single forced invalidation.
        axisRenderer.onRenderSurfaceChanged();
        axisTitleRenderer.onRenderSurfaceChanged();
        gridLinesRenderer.onRenderSurfaceChanged();

        invalidateElement(true);
    }

    @Override
    public void attachTo(@NonNull IServiceContainer services) {
        // Super runs first so the service container is attached before it is queried. The surface
        // is used without a null check, so IIxveVioSurface must be registered in services.
        super.attachTo(services);

        final IIxveVioSurface surface = services.getService(IIxveVioSurface.class);
        parentSurface = surface;

        // The modifier surface joins the parent surface here and leaves it in detach.
        surface.addAxisModifierSurface(modifierSurface);

        // A theme is applied only when ThemeManager returns a provider for the theme of the
        // surface.
        final IThemeProvider theme = ThemeManager.getThemeProvider(surface.getTheme());
        if (theme != null) {
            applyThemeProvider(theme);
        }

        // Helpers attach after parentSurface is set, so it is already in place when they are
        // attached.
        tryAttachTo(this, rangeCalculationHelper);
        tryAttachTo(this, axisRenderer);
        tryAttachTo(this, axisTitleRenderer);
        tryAttachTo(this, gridLinesRenderer);
        tryAttachTo(this, axisLayoutManager);
    }

    @Override
    public void detach() {
        // Helpers come off first, while parentSurface is still set; it is then used without a null
        // check, so detach has to follow a successful attachTo.
        tryDetachFrom(this, rangeCalculationHelper);
        tryDetachFrom(this, axisRenderer);
        tryDetachFrom(this, axisTitleRenderer);
        tryDetachFrom(this, gridLinesRenderer);
        tryDetachFrom(this, axisLayoutManager);

        parentSurface.removeAxisModifierSurface(this.modifierSurface);
        parentSurface = null;

        // Super runs last, the reverse of attachTo where it runs first.
        super.detach();
    }

    @Override
    public void invalidateElement(boolean force) {
        // Flags are OR-ed, so force=false never clears a pending request: isRenderersDirty true
        // with force false stays true. They are set before the suspension check, so a request made
        // while suspended is kept.
        isRenderersDirty |= force;
        isProvidersDirty |= force;

        // While suspended the parent surface is not asked to redraw; only the flags record the
        // request.
        if (getIsSuspended()) {
            IxveVioDebugLogger.instance().writeLine("Axis", "IsSuspended=true. Ignoring InvalidateElement() call");
            return;
        }

        invalidateParentSurface();
    }

    private void invalidateParentSurface() {
        final IIxveVioSurface surface = this.parentSurface;
        if (surface != null) {
            surface.invalidateElement();
        }
    }

    @Override
    @NonNull
    public final ICoordinateCalculator getCurrentCoordinateCalculator() {
        return currentCoordinateCalculator;
    }

    @NonNull
    @Override
    public final IAxisInteractivityHelper getCurrentInteractivityHelper() {
        return currentInteractivityHelper;
    }

    /**
     * Same swap pattern as the renderer setters: Guard rejects null, the same instance returns
     * early, otherwise the old helper is detached before the new one is attached and the axis is
     * invalidated.
     */
    protected final void setRangeCalculationHelper(IRangeCalculationHelper<T> helper) {
        Guard.notNull(helper, "RangeCalculationHelper should be not null");
        final IRangeCalculationHelper<T> old = this.rangeCalculationHelper;
        if (old == helper) {
            return;
        }

        tryDetachFrom(this, old);
        this.rangeCalculationHelper = helper;
        tryAttachTo(this, helper);

        invalidateElement(true);
    }

    protected final void setAxisRenderer(IAxisRenderer axisRenderer) {
        Guard.notNull(axisRenderer, "AxisRenderer should be not null");

        final IAxisRenderer old = this.axisRenderer;
        if (old == axisRenderer) {
            return;
        }

        // On the first call from the constructor old is null.
        tryDetachFrom(this, old);
        this.axisRenderer = axisRenderer;
        tryAttachTo(this, axisRenderer);

        invalidateElement(true);
    }

    protected final void setGridLinesRenderer(IAxisGridLinesRenderer gridLinesRenderer) {
        Guard.notNull(gridLinesRenderer, "GridLinesRenderer should be not null");

        final IAxisGridLinesRenderer old = this.gridLinesRenderer;
        if (old == gridLinesRenderer) {
            return;
        }

        tryDetachFrom(this, old);
        this.gridLinesRenderer = gridLinesRenderer;
        tryAttachTo(this, gridLinesRenderer);

        invalidateElement(true);
    }

    protected final void setAxisTitleRenderer(@NonNull IAxisTitleRenderer axisTitleRenderer) {
        Guard.notNull(axisTitleRenderer, "AxisTitleRenderer should be not null");

        final IAxisTitleRenderer old = this.axisTitleRenderer;
        if (old == axisTitleRenderer) {
            return;
        }

        tryDetachFrom(this, old);
        this.axisTitleRenderer = axisTitleRenderer;
        tryAttachTo(this, axisTitleRenderer);

        invalidateElement(true);
    }

    protected final void setAxisLayoutManager(@NonNull IAxisLayoutManager axisLayoutManager) {
        Guard.notNull(axisLayoutManager, "AxisLayoutManager should be not null");

        final IAxisLayoutManager old = this.axisLayoutManager;
        if (old == axisLayoutManager) {
            return;
        }

        tryDetachFrom(this, old);
        this.axisLayoutManager = axisLayoutManager;
        tryAttachTo(this, axisLayoutManager);

        invalidateElement(true);
    }

    @Override
    protected final void recreateCalculator() {
        // Params are written under the write lock so readers holding the read lock never see a
        // half-updated set; the calculator is then built from them and the min and max of the
        // current visible range as doubles.
        axisParamsLock.writeLock();
        try {
            updateAxisParams(axisParams);
        }
        finally {
            axisParamsLock.writeUnlock();
        }

        final IRange<T> visibleRange = getVisibleRange();
        currentCoordinateCalculator = createCoordinateCalculator(axisParams, visibleRange.getMinAsDouble(), visibleRange.getMaxAsDouble());
        currentInteractivityHelper = createInteractivityHelper(currentCoordinateCalculator);
    }

    protected void updateAxisParams(@NonNull AxisParams axisParams) {
        // Called by recreateCalculator with the write lock held; the viewport dimension is worked
        // out before the offset.
        axisParams.flipCoordinates = getFlipCoordinates();
        axisParams.isXAxis = isXAxis();
        axisParams.isHorizontalAxis = isHorizontalAxis();
        axisParams.viewportDimension = calculateAxisViewportDimension();
        axisParams.offset = calculateAxisOffset();
    }

    /**
     * Takes the length of the axis along its direction; before the axis is laid out that is 0 and
     * it falls back to the series area, e.g. a horizontal axis of width 0 over an area 800 wide
     * yields 800. With no surface or area it stays 0.
     */
    protected int calculateAxisViewportDimension() {
        final boolean isHorizontalAxis = isHorizontalAxis();
        int viewportDimension = isHorizontalAxis ? getLayoutWidth() : getLayoutHeight();
        if (viewportDimension == 0) {
            final IIxveVioSurface surface = parentSurface;
            if (surface != null) {
                final IRenderableSeriesArea renderableSeriesArea = surface.getRenderableSeriesArea();
                if (renderableSeriesArea != null) {
                    viewportDimension = isHorizontalAxis ? renderableSeriesArea.getLayoutWidth() : renderableSeriesArea.getLayoutHeight();
                }
            }
        }

        return viewportDimension;
    }

    /**
     * How far the axis starts past the series area along its direction: a horizontal axis at left
     * 120 over an area at left 100 gives 20, a vertical one uses top. 0 when not attached or when
     * there is no area.
     */
    protected int calculateAxisOffset() {
        if (isAttached()) {
            final IRenderableSeriesArea renderableSeriesArea = this.parentSurface.getRenderableSeriesArea();
            if (renderableSeriesArea != null) {
                final Rect areaLayoutRect = renderableSeriesArea.getLayoutRect();
                final Rect axisLayoutRect = layoutRect;
                if (isHorizontalAxis()) {
                    return axisLayoutRect.left - areaLayoutRect.left;
                }

                return axisLayoutRect.top - areaLayoutRect.top;
            }
        }

        return 0;
    }

    /**
     * Returns the value cached by the last recreateCalculator, not a fresh computation;
     * getAxisViewportDimension works the same way.
     */
    @Override
    public final int getAxisOffset() {
        return axisParams.offset;
    }

    @Override
    public final int getAxisViewportDimension() {
        return axisParams.viewportDimension;
    }

    @NonNull
    protected ICoordinateCalculator createCoordinateCalculator(@NonNull AxisParams axisParams, double min, double max) {
        return CoordinateCalculatorFactory.create(axisParams, min, max);
    }

    @NonNull
    @Override
    public final ICoordinateCalculator createCoordinateCalculatorFrom(@NonNull IRange visibleRange) {
        // Guard throws when the range does not suit this axis; otherwise the params from the last
        // rebuild are used and currentCoordinateCalculator is left unchanged.
        Guard.isTrue(isValidVisibleRange(visibleRange), "VisibleRange is not valid for this axis");

        return createCoordinateCalculator(axisParams, visibleRange.getMinAsDouble(), visibleRange.getMaxAsDouble());
    }

    @NonNull
    protected IAxisInteractivityHelper createInteractivityHelper(@NonNull ICoordinateCalculator coordinateCalculator) {
        return new AxisInteractivityHelper<>(coordinateCalculator);
    }

    @Override
    public final int getVisibility() {
        return visibility;
    }

    /**
     * The modifier surface is told here and the axis is invalidated. The axis itself reads
     * visibility when drawing, laying out and measuring.
     */
    @Override
    public final void setVisibility(int visibility) {
        if (this.visibility == visibility) {
            return;
        }

        this.visibility = visibility;
        modifierSurface.setVisibility(visibility);
        invalidateElement(true);
    }

    @Override
    public final void onDraw(@NonNull IRenderContext2D renderContext, @NonNull IAssetManager2D assetManager) {
        // Axis line and title are drawn only when VISIBLE; INVISIBLE and GONE skip them.
        if (isValidForDrawing() && visibility == View.VISIBLE) {
            axisRenderer.onDraw(renderContext, assetManager);
            axisTitleRenderer.onDraw(renderContext, assetManager);
        }
    }

    @Override
    public final void onDraw(@NonNull IRenderContext2D renderContext, @NonNull IAssetManager2D assetManager, @NonNull RenderOperationLayers layer) {
        // Grid lines are drawn per render layer and, unlike the axis itself, do not check
        // visibility.
        if (isValidForDrawing()) {
            gridLinesRenderer.onDraw(renderContext, assetManager, layer);
        }
    }

    private boolean isValidForDrawing() {
        // Both onDraw overloads draw nothing while suspended or when the license check fails.
        return !getIsSuspended() && getIsLicenseValid();
    }

    @Override
    public void updateCore(RenderPassState renderPassState) {
        // Refreshes tick coordinates on every call, with no dirty check.
        getTickCoordinatesProvider().update();
    }

    @Override
    public final void update(IAssetManager2D assetManager, RenderPassState renderPassState) {
        // Lays out only after an invalidation or updateAxisMeasurements has set isRenderersDirty,
        // so within a pass it belongs after measurement.
        if (this.isRenderersDirty) {
            try {
                // A GONE axis skips its own layout, yet grid lines are still laid out to the
                // viewport size from renderPassState.
                if (this.visibility != View.GONE) {
                    axisLayoutManager.onLayout(assetManager, axisRenderer, axisTitleRenderer);
                }

                final Size size = renderPassState.getViewportSize();
                gridLinesRenderer.onLayout(assetManager, size.width, size.height);
            } finally {
                // Cleared in finally so a failing layout is not retried on every pass until the
                // next invalidation.
                this.isRenderersDirty = false;
            }
        }
    }


    @Override
    public final void updateAxisMeasurements() {
        // Runs only when providers are dirty: ticks and labels refresh first, then measuring, and
        // isRenderersDirty is set so the next update lays the renderers out again.
        if (this.isProvidersDirty) {
            try {
                onUpdateMeasure();
            } finally {
                this.isProvidersDirty = false;
            }

            if (this.visibility != View.GONE) {
                try {
                    axisLayoutManager.measure(axisRenderer, axisTitleRenderer, axisLayoutState);
                } finally {
                    // Set in finally, so even a failed measure forces a fresh layout.
                    this.isRenderersDirty = true;
                }
            } else {
                // A GONE axis clears its layout state instead of measuring.
                axisLayoutState.clear();
            }
        }
    }

    protected void onUpdateMeasure() {
        getTickProvider().update();
        getLabelProvider().update();
    }


    @Override
    public final AxisLayoutState getAxisLayoutState() {
        return axisLayoutState;
    }

    @Override
    public final void scroll(float offset, @NonNull ClipMode clipMode) {
        // A duration of 0 is passed for the non-animated form; the zoomBy and zoom overloads
        // follow the same pattern.
        scroll(offset, clipMode, 0L);
    }

    @Override
    public final void scroll(float offset, @NonNull ClipMode clipMode, long animateToDurationMs) {
        final IAxisInteractivityHelper interactivityHelper = getCurrentInteractivityHelper();
        //noinspection unchecked
        final @NonNull IRange<T> rangeCopy = RangeFactory.clone(getVisibleRange());
        interactivityHelper.scroll(rangeCopy, offset);
        if (clipMode != ClipMode.None) {
            interactivityHelper.clipRange(rangeCopy, getMaximumRange(), clipMode);
        }

        tryApplyVisibleRangeLimitTo(rangeCopy);
        animateVisibleRangeTo(rangeCopy, animateToDurationMs);
    }

    @Override
    public final void zoomBy(double factorX, double factorY) {
        zoomBy(factorX, factorY, 0L);
    }

    @Override
    public final void zoomBy(double factorX, double factorY, long animateToDurationMs) {
        final IAxisInteractivityHelper interactivityHelper = getCurrentInteractivityHelper();
        final @NonNull IRange rangeCopy = RangeFactory.clone(getVisibleRange());
        // Unlike scroll, zooming is not clipped to the maximum range; only the visible-range limit
        // is applied.
        interactivityHelper.zoomBy(rangeCopy, factorX, factorY);

        tryApplyVisibleRangeLimitTo(rangeCopy);
        animateVisibleRangeTo(rangeCopy, animateToDurationMs);
    }

    @Override
    public final void zoom(float left, float right) {
        zoom(left, right, 0L);
    }

    @Override
    public final void zoom(float left, float right, long animateToDurationMs) {
        final IAxisInteractivityHelper interactivityHelper = getCurrentInteractivityHelper();
        //noinspection unchecked
        final @NonNull IRange<T> rangeCopy = RangeFactory.clone(getVisibleRange());
        interactivityHelper.zoom(rangeCopy, left, right);

        tryApplyVisibleRangeLimitTo(rangeCopy);
        animateVisibleRangeTo(rangeCopy, animateToDurationMs);
    }

    @Override
    @NonNull
    public final IRange<T> getMaximumRange(boolean fromVisibleRange) {
        // The range from the helper is limited in place before it is returned.
        IRange<T> range = rangeCalculationHelper.getMaximumRange(fromVisibleRange);

        tryApplyVisibleRangeLimitTo(range);
        return range;
    }

    @Override
    @NonNull
    public final IRange<T> getMaximumRange() {
        return getMaximumRange(false);
    }

    @Override
    @NonNull
    public final IRange<T> getWindowedYRange(@NonNull Map<String, ICoordinateCalculator> currentCoordinateCalculators) {
        IRange<T> range = rangeCalculationHelper.getWindowedYRange(currentCoordinateCalculators);

        // The same visible-range limit is applied to the windowed Y range.
        tryApplyVisibleRangeLimitTo(range);
        return range;
    }

    @Override
    @Nullable
    public IRange<T> getDataRange(boolean fullDataRange) {
        // The helper's data range is returned as is, possibly null, with no limit applied.
        return rangeCalculationHelper.getDataRange(fullDataRange);
    }

    @Override
    @Nullable
    public final IRange<T> getDataRange() {
        return getDataRange(false);
    }

    @Override
    public final IAxisModifierSurface getAxisModifierSurface() {
        return modifierSurface;
    }

    @Override
    public void onDataRangeChanged() {
        // Super runs first, then the range helper is told.
        super.onDataRangeChanged();

        rangeCalculationHelper.onDataRangeChanged();
    }

    @NonNull
    @Override
    public CharSequence formatText(@NonNull final Comparable value) {
        return getLabelProvider().formatLabel(value);
    }

    @NonNull
    @Override
    public CharSequence formatCursorText(@NonNull final Comparable value) {
        return getLabelProvider().formatCursorLabel(value);
    }

    @NonNull
    @Override
    public AxisInfo hitTest(@NonNull final Comparable rawValue) {
        // Built from this axis and the raw value through AxisInfo.obtain, whereas getAxisInfo
        // constructs a new instance from the axis alone.
        return AxisInfo.obtain(this, rawValue);
    }

    @NonNull
    @Override
    public AxisInfo getAxisInfo() {
        return new AxisInfo(this);
    }

    @NonNull
    @Override
    public IAxisTooltip getAxisTooltip() {
        // Each call builds a new tooltip from the modifier surface context and fresh axis info.
        return new AxisTooltip(getContext(), getAxisInfo());
    }

    @NonNull
    @Override
    public final Context getContext() {
        // Context, hit testing, bounds, point translation and the view all come from the modifier
        // surface, not from this axis.
        return modifierSurface.getContext();
    }

    @Override
    public final boolean isPointWithinBounds(float xCoord, float yCoord) {
        return modifierSurface.isPointWithinBounds(xCoord, yCoord);
    }

    @Override
    public final boolean isPointWithinBounds(float xCoord, float yCoord, @NonNull IHitTestable relativeTo) {
        return modifierSurface.isPointWithinBounds(xCoord, yCoord, relativeTo);
    }

    @Override
    public final boolean getBoundsRelativeTo(@NonNull Rect outBounds, @Nullable IHitTestable relativeTo) {
        return modifierSurface.getBoundsRelativeTo(outBounds, relativeTo);
    }

    @Override
    public final boolean getBoundsRelativeTo(@NonNull RectF outBounds, @Nullable IHitTestable relativeTo) {
        return modifierSurface.getBoundsRelativeTo(outBounds, relativeTo);
    }

    @Override
    public final boolean translatePoint(@NonNull PointF outPoint, @Nullable IHitTestable relativeTo) {
        return modifierSurface.translatePoint(outPoint, relativeTo);
    }

    @NonNull
    @Override
    public final View getView() {
        return modifierSurface.getView();
    }

    @Override
    public final Rect getLayoutRect() {
        // Returns the live Rect; editing it directly would bypass layoutArea and its calculator
        // rebuild.
        return layoutRect;
    }

    @Override
    public final int getLayoutWidth() {
        return layoutRect.width();
    }

    @Override
    public final int getLayoutHeight() {
        return layoutRect.height();
    }

    @Override
    public void layoutArea(int left, int top, int right, int bottom) {
        final Rect currentLayoutRect = this.layoutRect;
        // Nothing happens when all four edges are unchanged.
        if (currentLayoutRect.left != left
                || currentLayoutRect.top != top
                || currentLayoutRect.right != right
                || currentLayoutRect.bottom != bottom) {
            // The previous size is read before set overwrites it.
            final int prevWidth = currentLayoutRect.width();
            final int prevHeight = currentLayoutRect.height();

            currentLayoutRect.set(left, top, right, bottom);
            modifierSurface.layoutArea(left, top, right, bottom);

            // Called even when only the position moved, which matters because the offset depends
            // on position: moving from left 0 to 10 at width 200 calls onSizeChanged(200, h, 200,
            // h) and still rebuilds the calculator.
            onSizeChanged(currentLayoutRect.width(), currentLayoutRect.height(), prevWidth, prevHeight);
        }
    }

    protected void onSizeChanged(int width, int height, int prevWidth, int prevHeight) {
        // The default rebuilds the calculator with the new size and offset and forces an
        // invalidation; an override that skips super leaves the old calculator in place.
        recreateCalculator();
        invalidateElement(true);
    }

    @Override
    public boolean isCategoryAxis() {
        // Base axes are not category axes; subclasses may override this.
        return false;
    }
}

/*
 * Implements the shared behaviour of chart annotations as a FrameLayout. Its data-space points
 * X1/Y1 and X2/Y2 are mapped to pixels on a chosen annotation surface and positioned by a
 * placement strategy that a subclass creates. Values live in smart properties whose change
 * listeners refresh, move surfaces, attach adorners or toggle visibility. attachTo must run, and
 * the view must be attached to a window, before refresh recomputes anything through update,
 * updateAnnotationCoordinates and the strategy. Drags and resizes arrive via onDragStarted,
 * onDragDelta and onDragEnded, and are written back through moveBasePointTo.
 */
package com.ixvevio.charting.visuals.annotations;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvevio.charting.Direction2D;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.strategyManager.CoordinateSystem;
import com.ixvevio.charting.strategyManager.IStrategyManager;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.IIxveVioSurfaceProvider;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.core.AttachableServiceContainer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyInteger;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.licensing.ILicenseProvider;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.utility.ComparableUtil;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.ViewUtil;

public abstract class AnnotationBase extends FrameLayout implements IAnnotation, IIxveVioSurfaceProvider {
    /**
     * Tag passed to the debug logger when a refresh is skipped because updates are suspended.
     */
    static final String TAG = "Annotation";

    /**
     * Deferred adorner attachment, stored by the selection listener when no adorner layer exists
     * yet and run once from onAttachedToWindow.
     */
    private static final Action1<AnnotationBase> ADD_ADORNERS_ACTION = new Action1<AnnotationBase>() {
        @Override
        public void execute(AnnotationBase annotation) {
            annotation.attachAdorners(annotation.getAdornerLayer());
        }
    };

    /**
     * Counterpart of ADD_ADORNERS_ACTION, queued when selection is cleared before the parent
     * surface, and so the adorner layer, is available.
     */
    private static final Action1<AnnotationBase> REMOVE_ADORNERS_ACTION = new Action1<AnnotationBase>() {
        @Override
        public void execute(AnnotationBase annotation) {
            annotation.detachAdorners(annotation.getAdornerLayer());
        }
    };

    /**
     * Editing flag with an empty listener; moveBasePointTo, moveAnnotation and onTouchEvent read
     * it and do nothing when it is false.
     */
    protected final SmartPropertyBoolean isEditableProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
        }
    }, false);

    /**
     * Selecting adds this annotation to the parent surface's adorner layer so its overlay and
     * grips are drawn; unselecting removes it. Without a parent surface the change is queued in
     * updateAdornerAfterAnnotationLoadedAction instead. Only the latest queued action survives, so
     * select then unselect before loading leaves REMOVE_ADORNERS_ACTION. The subclass hook and the
     * selection listener are notified in both cases.
     */
    protected final SmartPropertyBoolean isSelectedProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            final AnnotationBase annotation = AnnotationBase.this;

            final IAdornerLayer adornerLayer = annotation.getAdornerLayer();
            if (newValue) {
                if (adornerLayer != null) {
                    annotation.attachAdorners(adornerLayer);
                } else {
                    annotation.updateAdornerAfterAnnotationLoadedAction = ADD_ADORNERS_ACTION;
                }

                annotation.onSelected();
            } else {
                if (adornerLayer != null) {
                    annotation.detachAdorners(adornerLayer);
                } else {
                    annotation.updateAdornerAfterAnnotationLoadedAction = REMOVE_ADORNERS_ACTION;
                }

                annotation.onUnselected();
            }
        }
    }, false);

    /**
     * Acts only while attached to services; before that only the stored value changes, which
     * update reads later. Hiding posts INVISIBLE. Showing first recomputes annotationCoordinates
     * when both calculators and a surface exist, then posts VISIBLE, places the view and
     * refreshes, so it reappears at the current axis positions rather than where it was hidden.
     * The hidden listener is called after either branch.
     */
    protected final SmartPropertyBoolean isHiddenProperty = new SmartPropertyBoolean(new SmartPropertyBoolean.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(boolean oldValue, boolean newValue) {
            final AnnotationBase annotation = AnnotationBase.this;
            if (annotation.isAttached()) {
                if (newValue) {
                    annotation.makeInvisible();
                } else {
                    final IAxis xAxis = annotation.getXAxis();
                    final ICoordinateCalculator xCalculator = xAxis != null ? xAxis.getCurrentCoordinateCalculator() : null;
                    final IAxis yAxis = annotation.getYAxis();
                    final ICoordinateCalculator yCalculator = yAxis != null ? yAxis.getCurrentCoordinateCalculator() : null;

                    final IAnnotationSurface surface = annotation.getSurface();

                    if (xCalculator != null && yCalculator != null && surface != null) {
                        final AnnotationCoordinates tmpCoordinates = annotation.annotationCoordinates;

                        annotation.updateAnnotationCoordinates(tmpCoordinates, surface, xCalculator, yCalculator);
                    }

                    annotation.makeVisible();
                    annotation.updateAnnotationPlacement();
                    annotation.refresh();
                }

                annotation.onIsHiddenChanged();
            }
        }
    }, false);

    /**
     * Caches the axis resolved for the new id. When not attached the cache becomes null, and
     * getXAxis then falls back to a lookup by id on every call.
     */
    protected final SmartProperty<String> xAxisIdProperty = new SmartProperty<String>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            final AnnotationBase annotation = AnnotationBase.this;

            annotation.xAxis = annotation.getXAxis((String) newValue);
            annotation.onXAxisIdChanged();
            annotation.refresh();
        }
    }, "DefaultAxisId");

    /**
     * Mirrors the X id listener: caches the resolved Y axis, runs the subclass hook, then
     * refreshes.
     */
    protected final SmartProperty<String> yAxisIdProperty = new SmartProperty<String>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            final AnnotationBase annotation = AnnotationBase.this;

            annotation.yAxis = annotation.getYAxis((String) newValue);
            annotation.onYAxisIdChanged();
            annotation.refresh();
        }
    }, "DefaultAxisId");

    /**
     * Shared by the four point properties, so changing any coordinate triggers refresh, which
     * returns early while updates are suspended.
     */
    private final SmartProperty.IPropertyChangeListener renderablePropertyListener = new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            AnnotationBase.this.refresh();
        }
    };

    protected final SmartProperty<Comparable> x1Property = new SmartProperty<Comparable>(renderablePropertyListener, null);

    protected final SmartProperty<Comparable> y1Property = new SmartProperty<Comparable>(renderablePropertyListener, null);

    /**
     * Second point. Together with the first it spans the rectangle whose corners carry grips 0 to
     * 3.
     */
    protected final SmartProperty<Comparable> x2Property = new SmartProperty<Comparable>(renderablePropertyListener, null);

    protected final SmartProperty<Comparable> y2Property = new SmartProperty<Comparable>(renderablePropertyListener, null);

    /**
     * While attached, switching surface removes the view from the old surface and adds it to the
     * new one. Either lookup can be null (no parent, failed license check, missing axis), and that
     * step is then skipped. When not attached only the value is stored, and attachTo later adds
     * the view to the current surface.
     */
    protected final SmartProperty<AnnotationSurfaceEnum> annotationSurfaceProperty = new SmartProperty<AnnotationSurfaceEnum>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            final AnnotationBase annotation = AnnotationBase.this;
            if (annotation.isAttached()) {
                final IAnnotationSurface oldSurface = annotation.getSurface((AnnotationSurfaceEnum) oldValue);
                if (oldSurface != null) {
                    oldSurface.safeRemove(annotation);
                }

                final IAnnotationSurface newSurface = annotation.getSurface((AnnotationSurfaceEnum) newValue);
                if (newSurface != null) {
                    newSurface.safeAdd(annotation);
                }

                annotation.refresh();
            }
        }
    }, AnnotationSurfaceEnum.AboveChart);

    /**
     * Absolute maps values through the axis calculators. Relative, RelativeX and RelativeY treat
     * values as fractions of the surface size for both or one direction; see toCoordinate.
     */
    protected final SmartProperty<AnnotationCoordinateMode> coordinateModeProperty = new SmartProperty<AnnotationCoordinateMode>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            AnnotationBase.this.refresh();
        }
    }, AnnotationCoordinateMode.Absolute);

    protected final SmartProperty<Direction2D> dragDirectionsProperty = new SmartProperty<Direction2D>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
        }
    }, Direction2D.XyDirection);

    protected final SmartProperty<Direction2D> resizeDirectionsProperty = new SmartProperty<Direction2D>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
        }
    }, Direction2D.XyDirection);

    /**
     * Grip used to hit-test and draw resize handles; applyThemeProvider supplies one with
     * setWeakValue. A change repaints the adorner layer only while selected, since grips are drawn
     * only then.
     */
    protected final SmartProperty<IResizingGrip> resizingGripProperty = new SmartProperty<IResizingGrip>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            final AnnotationBase annotation = AnnotationBase.this;
            if (annotation.isSelected()) {
                final IAdornerLayer adornerLayer = annotation.getAdornerLayer();
                if (adornerLayer != null) {
                    adornerLayer.postInvalidate();
                }
            }
        }
    });

    /**
     * Overlay drawn over the selected annotation's bounds by drawSelectionOverlayInternal.
     */
    protected final SmartProperty<IAnnotationSelectionDrawable> selectionDrawableProperty = new SmartProperty<IAnnotationSelectionDrawable>(new SmartProperty.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
        }
    }, new DefaultAnnotationSelectionDrawable(Color.RED, .4f, 20f));

    /**
     * Writes into the layout params instance installed on this view and requests layout so the new
     * value is applied.
     */
    protected final SmartPropertyInteger zIndexProperty = new SmartPropertyInteger(new SmartPropertyInteger.IPropertyChangeListener() {
        @Override
        public void onPropertyChanged(int oldValue, int newValue) {
            layoutParams.zIndex = newValue;

            requestLayout();
        }
    }, 0);

    /**
     * Visibility changes are posted through Dispatcher.postOnUiThread rather than applied
     * directly; makeInvisible and makeVisible both go through these runnables.
     */
    private final Runnable invisibleRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.INVISIBLE);
        }
    };

    /**
     * Also requests layout, so the params last written by placeAnnotation are applied when the
     * view appears.
     */
    private final Runnable visibleRunnable = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.VISIBLE);
            requestLayout();
        }
    };

    protected final Runnable invalidateRunnable = new Dispatcher.InvalidateRunnable(this);

    /**
     * Bound to the chart's services by attachTo; its attached state is what isAttached reports and
     * what getXAxis/getYAxis check.
     */
    private final AttachableServiceContainer services = new AttachableServiceContainer();

    /**
     * Scratch pixel coordinates reused by update, moveAnnotation and the hidden listener. They
     * keep the most recently computed positions, which placement, hit testing and grip drawing
     * read.
     */
    protected final AnnotationCoordinates annotationCoordinates = new AnnotationCoordinates();

    /**
     * One params instance, set on the view in init and changed in place by placement and zIndex,
     * so later changes need no new setLayoutParams call.
     */
    private final CanvasLayout.LayoutParams layoutParams = new CanvasLayout.LayoutParams(CanvasLayout.LayoutParams.WRAP_CONTENT, CanvasLayout.LayoutParams.WRAP_CONTENT);
    /**
     * Built by the subclass for the current coordinate system in onStrategyManagerChanged; null
     * after detach or when no strategy manager is found.
     */
    private IAnnotationPlacementStrategy currentPlacementStrategy;

    private IIxveVioSurface parentSurface;

    private IAxis xAxis;
    private IAxis yAxis;

    /**
     * Action chosen in onDragStarted and used by each delta until onDragEnded clears it.
     */
    private IAnnotationAdornerAction currentAdornerAction;
    /**
     * True between onAttachedToWindow and onDetachedFromWindow; refresh computes nothing while it
     * is false.
     */
    private boolean isLoaded;
    /**
     * Set by AnnotationLicenseProvider in init and again in attachTo. When false getSurface
     * returns null, so update, attach and surface changes do no surface work.
     */
    private boolean isLicenseValid;

    /**
     * Adorner change queued while no adorner layer exists; run and cleared by onAttachedToWindow.
     */
    private Action1<AnnotationBase> updateAdornerAfterAnnotationLoadedAction;

    private OnAnnotationIsHiddenChangeListener isHiddenListener;
    private OnAnnotationSelectionChangeListener selectionListener;
    private OnAnnotationDragListener dragListener;

    protected AnnotationBase(Context context) {
        super(context);
        init();
    }

    protected AnnotationBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    protected AnnotationBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    protected AnnotationBase(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Installs the shared layout params and records the license check result before any attach.
     */
    private void init() {
        setLayoutParams(layoutParams);

        new AnnotationLicenseProvider().validate(this);
    }

    @Override
    public final boolean isEditable() {
        return isEditableProperty.getValue();
    }

    @Override
    public final void setEditable(boolean value) {
        isEditableProperty.setStrongValue(value);
    }

    @Override
    public final boolean isSelected() {
        return isSelectedProperty.getValue();
    }

    @Override
    public final void setSelected(boolean value) {
        isSelectedProperty.setStrongValue(value);
    }

    @Override
    public final boolean isHidden() {
        return isHiddenProperty.getValue();
    }

    @Override
    public final void setIsHidden(boolean value) {
        isHiddenProperty.setStrongValue(value);
    }

    public final void setZIndex(int value) {
        zIndexProperty.setStrongValue(value);
    }

    public final int getZIndex() {
        return zIndexProperty.getValue();
    }

    @Override
    public final void setResizeDirections(Direction2D value) {
        resizeDirectionsProperty.setStrongValue(value);
    }

    @Override
    public final Direction2D getResizeDirections() {
        return resizeDirectionsProperty.getValue();
    }

    @Override
    public final void setDragDirections(Direction2D value) {
        dragDirectionsProperty.setStrongValue(value);
    }

    @Override
    public final Direction2D getDragDirections() {
        return dragDirectionsProperty.getValue();
    }

    public final IResizingGrip getResizingGrip() {
        return resizingGripProperty.getValue();
    }

    public final void setResizingGrip(IResizingGrip value) {
        resizingGripProperty.setStrongValue(value);
    }

    public final IAnnotationSelectionDrawable getAnnotationSelectionDrawable() {
        return selectionDrawableProperty.getValue();
    }

    public final void setAnnotationSelectionDrawable(IAnnotationSelectionDrawable drawable) {
        selectionDrawableProperty.setStrongValue(drawable);
    }

    @Override
    public final String getXAxisId() {
        return xAxisIdProperty.getValue();
    }

    @Override
    public final void setXAxisId(String value) {
        xAxisIdProperty.setStrongValue(value);
    }

    @Override
    public final String getYAxisId() {
        return yAxisIdProperty.getValue();
    }

    @Override
    public final void setYAxisId(String value) {
        yAxisIdProperty.setStrongValue(value);
    }

    @Override
    public final Comparable getX1() {
        return x1Property.getValue();
    }

    @Override
    public final void setX1(Comparable value) {
        x1Property.setStrongValue(value);
    }

    @Override
    public final Comparable getY1() {
        return y1Property.getValue();
    }

    @Override
    public final void setY1(Comparable value) {
        y1Property.setStrongValue(value);
    }

    @Override
    public final Comparable getX2() {
        return x2Property.getValue();
    }

    @Override
    public final void setX2(Comparable value) {
        x2Property.setStrongValue(value);
    }

    @Override
    public final Comparable getY2() {
        return y2Property.getValue();
    }

    @Override
    public final void setY2(Comparable value) {
        y2Property.setStrongValue(value);
    }

    public final AnnotationCoordinateMode getCoordinateMode() {
        return coordinateModeProperty.getValue();
    }

    public final void setCoordinateMode(AnnotationCoordinateMode value) {
        coordinateModeProperty.setStrongValue(value);
    }

    public final AnnotationSurfaceEnum getAnnotationSurface() {
        return annotationSurfaceProperty.getValue();
    }

    public final void setAnnotationSurface(AnnotationSurfaceEnum value) {
        annotationSurfaceProperty.setStrongValue(value);
    }

    /**
     * Events outside this view's bounds return false without dispatch, so the parent can offer
     * them to other children.
     */
    @Override
    protected boolean dispatchGenericPointerEvent(MotionEvent event) {
        return isPointWithinBounds(event.getX(), event.getY()) &&
                super.dispatchGenericPointerEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return isPointWithinBounds(ev.getX(), ev.getY()) &&
                super.dispatchTouchEvent(ev);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean isPointWithinBounds(float x, float y, IHitTestable inHitTestable) {
        return ViewUtil.isPointWithinBounds(this, x, y, inHitTestable);
    }

    @Override
    public boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean translatePoint(PointF point, IHitTestable inHitTestable) {
        return ViewUtil.translatePoint(this, point, inHitTestable);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean getBoundsRelativeTo(Rect outRect, IHitTestable relativeHitTestable) {
        return ViewUtil.getBoundsRelativeTo(this, relativeHitTestable, outRect);
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean getBoundsRelativeTo(RectF outRectF, IHitTestable relativeHitTestable) {
        return ViewUtil.getBoundsRelativeTo(this, relativeHitTestable, outRectF);
    }

    /**
     * Order matters. The service container is attached first so getService on it works, and the
     * placement strategy is built before any surface lookup. The theme comes from the parent
     * surface, which the given container must supply because getTheme is called on it unchecked.
     * The view is made invisible before being added so it does not show at stale coordinates until
     * a refresh places it.
     */
    @Override
    public void attachTo(IServiceContainer services) {
        new AnnotationLicenseProvider().validate(this);

        this.services.attachTo(services);

        this.parentSurface = services.getService(IIxveVioSurface.class);

        final IStrategyManager manager = this.services.getService(IStrategyManager.class);

        onStrategyManagerChanged(manager);

        final IThemeProvider themeProvider = ThemeManager.getThemeProvider(parentSurface.getTheme());

        if (themeProvider != null) {
            applyThemeProvider(themeProvider);
        }

        final IAnnotationSurface surface = getSurface();
        if (surface != null) {
            makeInvisible();
            surface.safeAdd(this);
        }
    }

    /**
     * Rebuilds the placement strategy for the manager's current coordinate system. A null manager
     * leaves no strategy, so calls that use it, such as update or onDragStarted, need a prior
     * attach.
     */
    @Override
    public void onStrategyManagerChanged(IStrategyManager strategyManager) {
        if (strategyManager != null) {
            this.currentPlacementStrategy = initPlacementStrategy(strategyManager.getCurrentCoordinateSystem());
        } else {
            this.currentPlacementStrategy = null;
        }
    }

    /**
     * Undoes attachTo in reverse. The view leaves its surface while the parent is still known,
     * because getSurface needs it; then the strategy is dropped, the parent cleared and the
     * services detached.
     */
    @Override
    public void detach() {
        final IAnnotationSurface surface = getSurface();
        if (surface != null) {
            surface.safeRemove(this);
        }

        onStrategyManagerChanged(null);

        this.parentSurface = null;
        this.services.detach();
    }

    @Override
    public final boolean isAttached() {
        return services.isAttached();
    }

    /**
     * Runs any adorner change queued while the parent was missing, clears it so it runs once, then
     * refreshes now that isLoaded permits it.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        this.isLoaded = true;

        if (updateAdornerAfterAnnotationLoadedAction != null) {
            updateAdornerAfterAnnotationLoadedAction.execute(this);
            updateAdornerAfterAnnotationLoadedAction = null;
        }

        refresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        isLoaded = false;
    }

    @Override
    public final IIxveVioSurface getParentSurface() {
        return parentSurface;
    }

    @Override
    public final IServiceContainer getServices() {
        return services;
    }

    /**
     * Prefers the axis cached by the id listener, update or the collection callbacks; otherwise
     * looks it up by the current id.
     */
    @Override
    public IAxis getXAxis() {
        return xAxis != null ? xAxis : getXAxis(xAxisIdProperty.getValue());
    }

    /**
     * Null when not attached or when the parent has no X axis collection; otherwise getAxisById
     * decides the result for the id.
     */
    protected final IAxis getXAxis(String axisId) {
        if (!services.isAttached()) {
            return null;
        }

        final AxisCollection parentXAxes = parentSurface.getXAxes();

        return parentXAxes != null ? parentXAxes.getAxisById(axisId) : null;
    }

    @Override
    public IAxis getYAxis() {
        return yAxis != null ? yAxis : getYAxis(yAxisIdProperty.getValue());
    }

    /**
     * Same lookup as getXAxis(String), against the parent's Y axes.
     */
    protected final IAxis getYAxis(String axisId) {
        if (!services.isAttached()) {
            return null;
        }

        final AxisCollection parentYAxes = parentSurface.getYAxes();

        return parentYAxes != null ? parentYAxes.getAxisById(axisId) : null;
    }

    /**
     * Null until attachTo sets the parent surface, which is why the selection listener may have to
     * queue its work.
     */
    protected final IAdornerLayer getAdornerLayer() {
        return parentSurface != null ?
                parentSurface.getAdornerLayer() :
                null;
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        this.resizingGripProperty.setWeakValue(themeProvider.getDefaultAnnotationGrip());
    }

    @Override
    public final boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    /**
     * While a suspender is active refresh logs and returns early, so several property writes do
     * not each recompute placement; resumeUpdates refreshes once.
     */
    @Override
    public final IUpdateSuspender suspendUpdates() {
        return new UpdateSuspender(this);
    }

    @Override
    public void decrementSuspend() {
    }

    /**
     * Ignores the suspender argument and simply refreshes; refresh itself checks getIsSuspended
     * again.
     */
    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        refresh();
    }

    @Override
    public void setOnAnnotationIsHiddenChangeListener(OnAnnotationIsHiddenChangeListener listener) {
        isHiddenListener = listener;
    }

    @Override
    public void setOnAnnotationSelectionChangeListener(OnAnnotationSelectionChangeListener listener) {
        selectionListener = listener;
    }

    @Override
    public void setOnAnnotationDragListener(OnAnnotationDragListener listener) {
        dragListener = listener;
    }

    /**
     * Delegates to the placement strategy, so an attach that created one must come first.
     */
    @Override
    public void onDrawAdorner(Canvas canvas) {
        currentPlacementStrategy.drawAdorner(canvas);
    }

    @Override
    public void updateAdorner() {
        // Adorners are drawn on the shared adorner layer, so any change to grips or the overlay
        // needs that layer repainted rather than this view.
        final IAdornerLayer adornerLayer = getAdornerLayer();
        if (adornerLayer != null) {
            adornerLayer.postInvalidate();
        }
    }

    /**
     * The strategy decides from the touch point whether a grip (resize), the body (drag) or
     * nothing was hit. The choice is kept so later deltas reach the same action, and the drag
     * listener hears only about drags that really start. Returns false when nothing was hit.
     */
    @Override
    public boolean onDragStarted(float x, float y, IAdornerLayer owner) {
        final IAnnotationAdornerAction action = currentPlacementStrategy.selectAdornerActionForPoint(x, y, owner);

        this.currentAdornerAction = action;

        final boolean isActionStarted = action != null;
        if (isActionStarted) {
            action.onAdornerDragStarted(x, y);

            notifyOnDragStarted();
        }

        return isActionStarted;
    }

    protected final void notifyOnDragStarted() {
        // callback
        final OnAnnotationDragListener listener = dragListener;
        if (listener != null) {
            listener.onDragStarted(this);
        }
    }

    /**
     * Without an action from onDragStarted the delta is ignored and false is returned, telling the
     * caller the gesture was not handled.
     */
    @Override
    public final boolean onDragDelta(float dragDeltaX, float dragDeltaY) {
        final IAnnotationAdornerAction action = this.currentAdornerAction;
        if (action != null) {
            action.onAdornerDragDelta(dragDeltaX, dragDeltaY);

            notifyOnDragDelta(dragDeltaX, dragDeltaY);

            return true;
        }

        return false;
    }

    protected final void notifyOnDragDelta(float dragDeltaX, float dragDeltaY) {
        final OnAnnotationDragListener listener = dragListener;
        if (listener != null) {
            listener.onDragDelta(this, dragDeltaX, dragDeltaY);
        }
    }

    /**
     * The action is cleared in finally, so an exception from the action or the listener cannot
     * carry it into the next gesture.
     */
    @Override
    public final void onDragEnded() {
        try {
            final IAnnotationAdornerAction action = currentAdornerAction;
            if (action != null) {
                action.onAdornedDragEnded();

                notifyOnDragEnded();
            }
        } finally {
            this.currentAdornerAction = null;
        }
    }

    protected final void notifyOnDragEnded() {
        // callback
        final OnAnnotationDragListener listener = dragListener;
        if (listener != null) {
            listener.onDragEnded(this);
        }
    }

    /**
     * The subclass hook runs before the external selection listener, so the listener sees any
     * state the hook sets.
     */
    private void onSelected() {
        onAnnotationSelected();

        final OnAnnotationSelectionChangeListener listener = selectionListener;
        if (listener != null) {
            listener.onSelected(this);
        }
    }

    private void onUnselected() {
        onAnnotationUnselected();

        final OnAnnotationSelectionChangeListener listener = selectionListener;
        if (listener != null) {
            listener.onUnselected(this);
        }
    }

    /**
     * Called only from the hidden listener, and only while attached.
     */
    private void onIsHiddenChanged() {
        final OnAnnotationIsHiddenChangeListener listener = isHiddenListener;
        if (listener != null) {
            listener.onIsHiddenChanged(this);
        }
    }

    @Override
    public final void show() {
        isHiddenProperty.setStrongValue(false);
    }

    @Override
    public final void hide() {
        isHiddenProperty.setStrongValue(true);
    }

    /**
     * Skipped while suspended. Otherwise it needs both window and service attachment; an axis may
     * still be missing, and then its calculator is null and tryUpdate does nothing.
     */
    @Override
    public final void refresh() {
        if (getIsSuspended()) {
            IxveVioDebugLogger.instance().writeLine(TAG, "IsSuspended=true. Ignoring refresh() call");

            return;
        }

        if (isLoaded && services.isAttached()) {
            final IAxis xAxis = getXAxis();
            final IAxis yAxis = getYAxis();

            final ICoordinateCalculator xCalculator = xAxis != null ? xAxis.getCurrentCoordinateCalculator() : null;
            final ICoordinateCalculator yCalculator = yAxis != null ? yAxis.getCurrentCoordinateCalculator() : null;

            tryUpdate(xCalculator, yCalculator);
        }
    }

    /**
     * Both calculators are needed because updatePointCoordinates maps each point on both axes.
     */
    protected void tryUpdate(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        if (xCalculator != null && yCalculator != null) {
            update(xCalculator, yCalculator);
        }
    }

    /**
     * Caches the given axes, so later getXAxis/getYAxis return them even if the id properties name
     * other axes.
     */
    @Override
    public void update(IAxis xAxis, IAxis yAxis) {
        this.xAxis = xAxis;
        this.yAxis = yAxis;

        update(xAxis.getCurrentCoordinateCalculator(), yAxis.getCurrentCoordinateCalculator());
    }

    /**
     * Recomputes pixel positions from scratch on every call. In bounds, the view is placed and
     * shown unless hidden, and a hidden one stays invisible. Out of bounds it is made invisible
     * even when not hidden, so an off-surface annotation does not keep drawing at its old layout.
     */
    protected void update(ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        final IAnnotationSurface surface = getSurface();
        if (surface == null) {
            return;
        }

        final AnnotationCoordinates tmpCoordinates = annotationCoordinates;

        tmpCoordinates.clear();

        updateAnnotationCoordinates(tmpCoordinates, surface, xCalculator, yCalculator);

        final boolean isInBounds = isInBounds(tmpCoordinates, surface);

        if (isInBounds) {
            if (!isHidden()) {
                updateAnnotationPlacement();

                makeVisible();
            }
        } else {
            makeInvisible();
        }
    }

    /**
     * Copies the surface rectangle so adorner drawing and hit testing can shift between surface
     * and adorner-layer coordinates, maps both points, and records both calculators' coordinate
     * offsets.
     */
    protected void updateAnnotationCoordinates(AnnotationCoordinates inCoordinates, IAnnotationSurface surface, ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        inCoordinates.annotationsSurfaceBounds.set(surface.getLayoutRect());

        final Comparable x1 = x1Property.getValue();
        final Comparable y1 = y1Property.getValue();

        final Comparable x2 = x2Property.getValue();
        final Comparable y2 = y2Property.getValue();

        final PointF pt1 = inCoordinates.pt1;
        final PointF pt2 = inCoordinates.pt2;

        updatePointCoordinates(pt1, x1, y1, surface, xCalculator, yCalculator);
        updatePointCoordinates(pt2, x2, y2, surface, xCalculator, yCalculator);

        inCoordinates.offset.set(xCalculator.getCoordinatesOffset(), yCalculator.getCoordinatesOffset());
    }

    /**
     * getCoordinate maps along each calculator's own orientation. When the X axis is vertical its
     * value is the screen y and the Y value the screen x, so pt always holds (screen x, screen y).
     */
    protected void updatePointCoordinates(PointF pt, Comparable x, Comparable y, IAnnotationSurface surface, ICoordinateCalculator xCalculator, ICoordinateCalculator yCalculator) {
        final float controlX = getCoordinate(x, surface, xCalculator);
        final float controlY = getCoordinate(y, surface, yCalculator);

        // Swap coordinates when the X axis is not horizontal
        if (xCalculator != null && !xCalculator.isHorizontalAxisCalculator()) {
            pt.set(controlY, controlX);
        } else {
            pt.set(controlX, controlY);
        }
    }

    /**
     * A null calculator maps to 0. Horizontal calculators use the surface width as relative
     * bounds, vertical ones the height.
     */
    private float getCoordinate(Comparable value, IAnnotationSurface surface, ICoordinateCalculator calculator) {
        if (calculator == null) {
            return 0f;
        }

        final int controlBounds;
        final Direction2D direction;

        if (calculator.isHorizontalAxisCalculator()) {
            direction = Direction2D.XDirection;

            controlBounds = surface.getLayoutWidth();
        } else {
            direction = Direction2D.YDirection;

            controlBounds = surface.getLayoutHeight();
        }

        return toCoordinate(value, controlBounds, calculator, direction);
    }

    /**
     * Null becomes NaN, which the bounds test and the drag clamping handle. Relative example:
     * value 0.25 with bounds 800 gives 200 px. In absolute mode the bounds are ignored and the
     * calculator maps the double value.
     */
    protected float toCoordinate(Comparable value, int controlBounds, ICoordinateCalculator calculator, Direction2D cartesianDirection) {
        if (value == null) {
            return Float.NaN;
        }

        final AnnotationCoordinateMode coordinateMode = getCoordinateMode();

        // Relative covers both directions; RelativeX covers only the horizontal direction and
        // RelativeY only the vertical one.
        final boolean isRelativeCoordinateMode = coordinateMode == AnnotationCoordinateMode.Relative ||
                coordinateMode == AnnotationCoordinateMode.RelativeX && cartesianDirection == Direction2D.XDirection ||
                coordinateMode == AnnotationCoordinateMode.RelativeY && cartesianDirection == Direction2D.YDirection;

        return isRelativeCoordinateMode ?
                (float) (ComparableUtil.toDouble(value) * controlBounds) :
                (float) calculator.getCoordinate(ComparableUtil.toDouble(value));
    }

    private boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface surface) {
        return currentPlacementStrategy.isInBounds(coordinates, surface);
    }

    protected void makeVisible() {
        Dispatcher.postOnUiThread(visibleRunnable);
    }

    /**
     * The strategy writes into the shared layoutParams; repainting adorners then keeps grips in
     * step with the new position.
     */
    protected void updateAnnotationPlacement() {
        currentPlacementStrategy.placeAnnotation(annotationCoordinates, layoutParams);

        updateAdorner();
    }

    protected void makeInvisible() {
        Dispatcher.postOnUiThread(invisibleRunnable);
    }

    protected void detachAdorners(IAdornerLayer adornerLayer) {
        adornerLayer.safeRemoveAdorner(this);
    }

    protected void attachAdorners(IAdornerLayer adornerLayer) {
        adornerLayer.safeAddAdorner(this);
    }

    /**
     * Suspends updates so refresh calls triggered by each property write return early while the
     * move runs. Non-editable annotations ignore the call.
     */
    @Override
    public final void moveBasePointTo(float x, float y, int pointIndex) {
        if (!isEditable()) {
            return;
        }

        final IUpdateSuspender suspender = suspendUpdates();

        try {
            currentPlacementStrategy.moveBasePointTo(x, y, pointIndex);
        } finally {
            suspender.dispose();
        }
    }

    /**
     * Swaps screen x and y when the X axis is vertical, mirroring updatePointCoordinates, so a
     * point round-trips through both methods.
     */
    protected void moveBasePointTo(float x, float y, int pointIndex, IAxis xAxis, IAxis yAxis) {
        final Comparable newX;
        final Comparable newY;

        if (xAxis.isHorizontalAxis()) {
            newX = fromCoordinate(x, xAxis);
            newY = fromCoordinate(y, yAxis);
        } else {
            newX = fromCoordinate(y, xAxis);
            newY = fromCoordinate(x, yAxis);
        }

        setXYPropertiesFromIndex(newX, newY, pointIndex);
    }

    /**
     * The index is a grip corner: 0 is (X1,Y1), 1 is (X2,Y1), 2 is (X2,Y2) and 3 is (X1,Y2), the
     * same order getResizingGripHitIndex tests. Any other index changes nothing.
     */
    protected void setXYPropertiesFromIndex(Comparable newX, Comparable newY, int pointIndex) {
        switch (pointIndex) {
            case 0:
                setX1(newX);
                setY1(newY);
                break;
            case 1:
                setX2(newX);
                setY1(newY);
                break;
            case 2:
                setX2(newX);
                setY2(newY);
                break;
            case 3:
                setX1(newX);
                setY2(newY);
                break;
        }
    }

    /**
     * Inverse of toCoordinate. Here the relative decision uses the axis orientation rather than
     * the calculator's.
     */
    protected Comparable fromCoordinate(float coordinate, IAxis axis) {
        final Direction2D cartesianDirection = axis.isHorizontalAxis() ? Direction2D.XDirection : Direction2D.YDirection;
        final AnnotationCoordinateMode coordinateMode = getCoordinateMode();

        final boolean isRelativeCoordinateMode = coordinateMode == AnnotationCoordinateMode.Relative ||
                coordinateMode == AnnotationCoordinateMode.RelativeX && cartesianDirection == Direction2D.XDirection ||
                coordinateMode == AnnotationCoordinateMode.RelativeY && cartesianDirection == Direction2D.YDirection;

        return isRelativeCoordinateMode ?
                fromRelativeCoordinate(coordinate, axis) :
                axis.getDataValue(coordinate);
    }

    /**
     * Divides by the surface size along the axis: 200 px on width 800 gives 0.25, returned as a
     * Double.
     */
    protected Comparable fromRelativeCoordinate(float coordinate, IAxis axis) {
        final IAnnotationSurface surface = getSurface();

        final int controlBounds = axis.isHorizontalAxis() ? surface.getLayoutWidth() : surface.getLayoutHeight();

        return (double) (coordinate / controlBounds);
    }

    protected final IAnnotationSurface getSurface() {
        return getSurface(getAnnotationSurface());
    }

    /**
     * Null without a parent surface or when the license check failed. XAxis and YAxis use the
     * matching axis's modifier surface, which may be null if that axis is missing; AboveChart uses
     * the parent's annotation surface. Any other value throws.
     */
    private IAnnotationSurface getSurface(AnnotationSurfaceEnum annotationSurface) {
        if (parentSurface == null || !isLicenseValid) {
            return null;
        }

        switch (annotationSurface) {
            case XAxis: {
                final IAxis xAxis = getXAxis();

                return xAxis != null ? xAxis.getAxisModifierSurface() : null;
            }

            case YAxis: {
                final IAxis yAxis = getYAxis();

                return yAxis != null ? yAxis.getAxisModifierSurface() : null;
            }

            case AboveChart: {
                return parentSurface.getAnnotationSurface();
            }

            default:
                throw new IllegalArgumentException(String.format("Cannot get an annotation surface for %s", annotationSurface.name()));
        }
    }

    /**
     * Recomputes coordinates first, since annotationCoordinates may be stale. The strategy then
     * turns the pixel delta back into data values. Non-editable annotations ignore the call.
     */
    @Override
    public final void moveAnnotation(float dragDeltaX, float dragDeltaY) {
        if (!isEditableProperty.getValue()) {
            return;
        }

        final IUpdateSuspender suspender = suspendUpdates();

        try {
            final IAxis xAxis = getXAxis();
            final ICoordinateCalculator xCalcuator = xAxis.getCurrentCoordinateCalculator();

            final IAxis yAxis = getYAxis();
            final ICoordinateCalculator yCalculator = yAxis.getCurrentCoordinateCalculator();

            final IAnnotationSurface surface = getSurface();

            final AnnotationCoordinates tmpCoordinates = annotationCoordinates;
            updateAnnotationCoordinates(tmpCoordinates, surface, xCalcuator, yCalculator);

            currentPlacementStrategy.moveAnnotationTo(tmpCoordinates, dragDeltaX, dragDeltaY, surface);
        } finally {
            suspender.dispose();
        }
    }

    /**
     * Non-editable annotations return false and do not consume the event. Editable ones consume it
     * when the parent's annotation collection accepts the selection; otherwise FrameLayout's
     * handling decides.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return isEditable() &&
                (trySelectAnnotation() || super.onTouchEvent(event));
    }

    /**
     * False without a parent surface; otherwise the parent's annotation collection decides whether
     * this annotation becomes selected.
     */
    protected final boolean trySelectAnnotation() {
        return parentSurface != null && parentSurface.getAnnotations().trySelectAnnotation(this);
    }

    @Override
    public void onAxisAlignmentChanged(IAxis changedAxis, AxisAlignment oldAlignment, AxisAlignment newAlignment) {
    }

    /**
     * Re-resolves the cached axis after the axes change, so the cache does not keep a reference to
     * a replaced axis.
     */
    @Override
    public void onYAxesDrasticallyChanged(IIxveVioSurface ixveVioSurface) {
        yAxis = getYAxis(getYAxisId());
    }

    @Override
    public void onXAxesDrasticallyChanged(IIxveVioSurface ixveVioSurface) {
        xAxis = getXAxis(getXAxisId());
    }

    /**
     * Any change to the Y axis collection re-resolves the cached axis by the current id; the
     * arguments are not inspected.
     */
    @Override
    public void onYAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) {
        yAxis = getYAxis(getYAxisId());
    }

    @Override
    public void onXAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args) {
        xAxis = getXAxis(getXAxisId());
    }

    @Override
    public final View getView() {
        return this;
    }

    protected abstract IAnnotationPlacementStrategy initPlacementStrategy(CoordinateSystem coordinateSystem);

    /**
     * Half-open range: with bounds 400, 0 and 399.5 are valid but 400 and -1 are not. NaN is
     * invalid because every comparison with NaN is false.
     */
    public boolean isCoordinateValid(float coordinate, int controlBounds) {
        return coordinate >= 0 && coordinate < controlBounds;
    }

    protected void onXAxisIdChanged() {
    }

    protected void onYAxisIdChanged() {
    }

    protected void onAnnotationSelected() {

    }

    protected void onAnnotationUnselected() {
    }

    /**
     * Copies the inherited license check into the annotation's flag; any object that is not an
     * AnnotationBase is ignored.
     */
    private static final class AnnotationLicenseProvider extends Credentials implements ILicenseProvider {

        @Override
        public void validate(Object object) {
            if (object instanceof AnnotationBase) {
                ((AnnotationBase) object).isLicenseValid = isLicenseValid();
            }
        }
    }

    /**
     * Cartesian placement shared by rectangle-like annotations: a bounds test, moves and resizes
     * that rewrite the point properties, grip hit testing on four corners, and adorner drawing
     * that may be clipped to the annotation surface.
     */
    protected static abstract class CartesianAnnotationPlacementStrategyBase<T extends AnnotationBase> extends AnnotationPlacementStrategyBase<T> {

        protected final Path selectionPath = new Path();
        private final boolean clipAdornerToAnnotationSurface;

        protected CartesianAnnotationPlacementStrategyBase(T annotation, boolean clipAdornerToAnnotationSurface) {
            super(annotation);

            this.clipAdornerToAnnotationSurface = clipAdornerToAnnotationSurface;
        }

        /**
         * Out of bounds only when both points lie beyond the same edge. With width 400, x1=-10 and
         * x2=500 span the surface and count as in bounds, while x1=-10 and x2=-5 do not. A NaN
         * coordinate fails every comparison and so never marks the annotation out.
         */
        @Override
        public boolean isInBounds(AnnotationCoordinates coordinates, IAnnotationSurface surface) {
            final float x1 = coordinates.pt1.x;
            final float y1 = coordinates.pt1.y;

            final float x2 = coordinates.pt2.x;
            final float y2 = coordinates.pt2.y;

            final int controlWidth = surface.getLayoutWidth();
            final int controlHeight = surface.getLayoutHeight();

            final boolean isOutOfBounds =
                    (x1 < 0 && x2 < 0) || (x1 > controlWidth && x2 > controlWidth)
                            || (y1 < 0 && y2 < 0) || (y1 > controlHeight && y2 > controlHeight);

            return !isOutOfBounds;
        }

        @SuppressWarnings("unchecked")
        @Override
        public void moveBasePointTo(float x, float y, int pointIndex) {
            annotation.moveBasePointTo(x, y, pointIndex, annotation.getXAxis(), annotation.getYAxis());
        }

        /**
         * Reports the whole move to the drag listener as a started, delta, ended sequence, since
         * no adorner gesture surrounds it.
         */
        @Override
        public void moveAnnotationTo(AnnotationCoordinates inCoordinates, float dragDeltaX, float dragDeltaY, IAnnotationSurface surface) {
            internalMoveAnnotationTo(inCoordinates, dragDeltaX, dragDeltaY, surface);

            final T annotation = this.annotation;

            annotation.notifyOnDragStarted();
            annotation.notifyOnDragDelta(dragDeltaX, dragDeltaY);
            annotation.notifyOnDragEnded();
        }

        /**
         * New positions are tested first. If any corner would leave [0, bounds), the delta is
         * reduced only as far as needed to keep part of the annotation on the surface.
         */
        protected void internalMoveAnnotationTo(AnnotationCoordinates inCoordinates, float dragDeltaX, float dragDeltaY, IAnnotationSurface surface) {
            final float x1 = inCoordinates.pt1.x;
            final float x2 = inCoordinates.pt2.x;
            final float y1 = inCoordinates.pt1.y;
            final float y2 = inCoordinates.pt2.y;

            float newX1 = x1 + dragDeltaX;
            float newX2 = x2 + dragDeltaX;
            float newY1 = y1 + dragDeltaY;
            float newY2 = y2 + dragDeltaY;

            final int controlHeight = surface.getLayoutHeight();
            final int controlWidth = surface.getLayoutWidth();

            final boolean isValidX1 = isCoordinateValid(newX1, controlWidth);
            final boolean isValidY1 = isCoordinateValid(newY1, controlHeight);

            final boolean isValidX2 = isCoordinateValid(newX2, controlWidth);
            final boolean isValidY2 = isCoordinateValid(newY2, controlHeight);

            final boolean isDragDeltaValid = isValidX1 && isValidY1 && isValidX2 && isValidY2;

            if (!isDragDeltaValid) {
                // clamp the drag delta so the annotation stays reachable within the surface
                newX1 = Float.isNaN(newX1) ? 0f : newX1;
                // NaN positions are replaced so min and max stay defined: a NaN first point
                // becomes 0, and a NaN second point copies the first.
                newX2 = Float.isNaN(newX2) ? newX1 : newX2;
                newY1 = Float.isNaN(newY1) ? 0f : newY1;
                newY2 = Float.isNaN(newY2) ? newY1 : newY2;

                final float xMax = Math.max(newX1, newX2);
                final float xMin = Math.min(newX1, newX2);

                final float yMax = Math.max(newY1, newY2);
                final float yMin = Math.min(newY1, newY2);

                // Example: x1=10, x2=50, delta -100 give -90 and -50. xMax is -50, below 0, so the
                // delta becomes -50 and the points land at -40 and 0, leaving x2 on the left edge.
                if (xMax < 0) {
                    dragDeltaX -= xMax;
                }

                // Example with width 400: x1=350, x2=390, delta 100 give 450 and 490. xMin exceeds
                // the width by 50, and the extra 1 keeps it below the width, so the delta becomes
                // 49 and the points land at 399 and 439.
                if (xMin > controlWidth) {
                    dragDeltaX -= xMin - controlWidth + 1;
                }

                if (yMax < 0) {
                    dragDeltaY -= yMax;
                }

                if (yMin > controlHeight) {
                    dragDeltaY -= yMin - controlHeight + 1;
                }
            }

            final T annotation = this.annotation;

            final IAxis xAxis = annotation.getXAxis();
            final IAxis yAxis = annotation.getYAxis();

            // Writes corners 0 and 2, which together set all four point properties, using the
            // original positions plus the possibly reduced deltas.
            annotation.moveBasePointTo(x1 + dragDeltaX, y1 + dragDeltaY, 0, xAxis, yAxis);
            annotation.moveBasePointTo(x2 + dragDeltaX, y2 + dragDeltaY, 2, xAxis, yAxis);
        }

        protected final boolean isCoordinateValid(float c, int bounds) {
            return annotation.isCoordinateValid(c, bounds);
        }

        /**
         * Touch x,y are in adorner-layer coordinates. Adding the offset (minus the surface's
         * left/top) converts them to the surface coordinates stored in annotationCoordinates; with
         * left 50, a touch at 150 becomes 100. A grip hit yields a resize action with that offset;
         * otherwise a drag action if the touch falls within this view, or null.
         */
        @Override
        public IAnnotationAdornerAction selectAdornerActionForPoint(float x, float y, IAdornerLayer adornerLayer) {
            final AnnotationCoordinates tmpCoordinates = annotation.annotationCoordinates;
            final Rect annotationsSurfaceBounds = tmpCoordinates.annotationsSurfaceBounds;

            final float adornerCanvasOffsetX = -annotationsSurfaceBounds.left;
            final float adornerCanvasOffsetY = -annotationsSurfaceBounds.top;

            final int hitIndex = getResizingGripHitIndex(x + adornerCanvasOffsetX, y + adornerCanvasOffsetY, tmpCoordinates);

            if (hitIndex == -1) {

                return annotation.isPointWithinBounds(x, y, adornerLayer) ?
                        new DragAction(annotation) :
                        null;
            } else {
                return new ResizeAction(annotation, hitIndex, adornerCanvasOffsetX, adornerCanvasOffsetY);
            }
        }

        /**
         * Checks corners in order 0 to 3 and returns the first hit, so overlapping grips on a tiny
         * annotation favour the lower index; -1 means no grip was hit.
         */
        protected int getResizingGripHitIndex(float x, float y, AnnotationCoordinates coordinates) {
            final float x1 = coordinates.pt1.x;
            final float x2 = coordinates.pt2.x;
            final float y1 = coordinates.pt1.y;
            final float y2 = coordinates.pt2.y;

            final IResizingGrip dp = annotation.getResizingGrip();

            return
                    dp.isHit(x, y, x1, y1) ? 0 :
                            dp.isHit(x, y, x2, y1) ? 1 :
                                    dp.isHit(x, y, x2, y2) ? 2 :
                                            dp.isHit(x, y, x1, y2) ? 3 :
                                                    -1;
        }

        /**
         * save and restore keep the clip from affecting anything drawn later on the same adorner
         * canvas.
         */
        @Override
        public final void drawAdorner(Canvas canvas) {
            final AnnotationCoordinates coordinates = annotation.annotationCoordinates;

            if (clipAdornerToAnnotationSurface) {

                canvas.save();

                canvas.clipRect(coordinates.annotationsSurfaceBounds);

                drawAdornerInternal(canvas, coordinates);

                canvas.restore();
            } else {
                drawAdornerInternal(canvas, coordinates);
            }
        }

        protected void drawAdornerInternal(Canvas canvas, AnnotationCoordinates coordinates) {
            drawSelectionOverlayInternal(canvas, coordinates);

            drawResizingGrips(canvas, coordinates);
        }

        /**
         * The finally block draws the overlay and rewinds the reused path even if building it
         * throws, so no shapes carry over to the next draw.
         */
        protected final void drawSelectionOverlayInternal(Canvas canvas, AnnotationCoordinates coordinates) {
            try {
                updateSelectionOverlay(selectionPath, coordinates);

            } finally {
                annotation.getAnnotationSelectionDrawable().onDraw(canvas, selectionPath);

                selectionPath.rewind();
            }
        }

        /**
         * Uses this view's bounds in adorner-layer coordinates, so the overlay covers the laid-out
         * view rather than just the span between the two points.
         */
        protected void updateSelectionOverlay(Path path, AnnotationCoordinates coordinates) {
            final T annotation = this.annotation;

            final RectF bounds = new RectF();
            annotation.getBoundsRelativeTo(bounds, annotation.getAdornerLayer());

            path.addRect(bounds, Path.Direction.CW);
        }

        /**
         * Adds the surface's left/top back to the surface coordinates: pt1.x 100 with left 50
         * draws at 150, the same point that hit testing maps back to 100.
         */
        protected void drawResizingGrips(Canvas canvas, AnnotationCoordinates tmpCoordinates) {
            final float adornerCanvasOffsetX = -tmpCoordinates.annotationsSurfaceBounds.left;
            final float adornerCanvasOffsetY = -tmpCoordinates.annotationsSurfaceBounds.top;

            final float x1 = tmpCoordinates.pt1.x - adornerCanvasOffsetX;
            final float x2 = tmpCoordinates.pt2.x - adornerCanvasOffsetX;
            final float y1 = tmpCoordinates.pt1.y - adornerCanvasOffsetY;
            final float y2 = tmpCoordinates.pt2.y - adornerCanvasOffsetY;

            final T annotation = this.annotation;
            final IResizingGrip grip = annotation.getResizingGrip();

            grip.onDraw(canvas, x1, y1);
            grip.onDraw(canvas, x2, y1);
            grip.onDraw(canvas, x2, y2);
            grip.onDraw(canvas, x1, y2);
        }
    }
}

/*
 * Builds and owns a chart view. A service container lets attached elements find the surface and
 * its shared helpers. Observable collections hold the axes, series, selected series and
 * annotations. The child views are stacked as render surface, annotation surface, modifier
 * surface, adorner layer and then any axis modifier surfaces. Collection observers attach new
 * items, detach removed ones, notify the modifiers and request a redraw. Redraws go to the render
 * surface, whose renderer calls onIxveVioRendered after each frame. Invalidations made while
 * updates are suspended are held until resume, and layoutable children take the rects the layout
 * manager sets on them.
 */
package com.ixvevio.charting.visuals;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.ixvevio.charting.layoutManagers.DefaultLayoutManager;
import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.layoutManagers.ILayoutable;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.ChartModifierCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.themes.ThemeManager;
import com.ixvevio.charting.utility.DisplayMetricsTransformer;
import com.ixvevio.charting.utility.IDisplayMetricsTransformer;
import com.ixvevio.charting.utility.ResizedMessage;
import com.ixvevio.charting.viewportManagers.DefaultViewportManager;
import com.ixvevio.charting.viewportManagers.IViewportManager;
import com.ixvevio.charting.visuals.annotations.IAdornerLayer;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.annotations.IAnnotationSurface;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisModifierSurface;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.ISeriesDrawingManager;
import com.ixvevio.charting.visuals.renderableSeries.SeriesDrawingManager;
import com.ixvevio.charting.visuals.rendering.IRenderSurfaceChangedListener;
import com.ixvevio.charting.visuals.rendering.RenderSurfaceRenderer;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.ServiceContainer;
import com.ixvevio.core.framework.IHitTestable;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.framework.UpdateSuspender;
import com.ixvevio.core.licensing.Credentials;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.utility.Dispatcher;
import com.ixvevio.core.utility.ViewUtil;
import com.ixvevio.core.utility.messaging.EventAggregator;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.core.utility.touch.IMotionEventManager;
import com.ixvevio.core.utility.touch.MotionEventManager;
import com.ixvevio.data.model.IRange;
import com.ixvevio.drawing.canvas.RenderSurface;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.utility.RenderedMessage;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * The chart view: axes, series, annotations and modifiers drawn on a render surface (Canvas by
 * default). Its services are the ones the attached elements look up: the surface itself, the event
 * aggregator, the series drawing manager, the motion event manager and the display metrics
 * transformer. Axes attach through the layout manager; series, annotations and modifiers attach
 * to the services directly.
 */
public class IxveVioSurface extends FrameLayout implements IIxveVioSurface {

    /**
     * Everything attached with attachTo looks its helpers up here; the constructor registers all
     * services before attaching anything.
     */
    private final ServiceContainer services = new ServiceContainer();

    private final AxisCollection xAxes = new AxisCollection();
    private final AxisCollection yAxes = new AxisCollection();
    private final RenderableSeriesCollection renderableSeries = new RenderableSeriesCollection();
    /**
     * Its observer neither attaches nor detaches series; it only forwards the change to the
     * modifiers and redraws.
     */
    private final RenderableSeriesCollection selectedRenderableSeries = new RenderableSeriesCollection();
    private final AnnotationCollection annotations = new AnnotationCollection();
    private final ChartModifierCollection chartModifiers = new ChartModifierCollection();

    private final RenderableSeriesArea renderableSeriesArea = new RenderableSeriesArea();
    private final LayoutableViewContainer modifierSurface;
    private final LayoutableViewContainer annotationSurface;
    /**
     * Added last of the fixed children, so adorners draw above the annotation and modifier views.
     */
    private final AdornerLayer adornerLayer;

    private final IEventAggregator eventAggregator = new EventAggregator();
    /**
     * Bound to this surface for its lifetime; setRenderSurface hands this same renderer to each
     * new render surface.
     */
    private final RenderSurfaceRenderer renderSurfaceRenderer;

    /**
     * Becomes null when setRenderSurface(null) is called; invalidateElement and the setters check
     * for that.
     */
    private IRenderSurface renderSurface;
    private ILayoutManager layoutManager;
    private IViewportManager viewportManager;
    private IIxveVioSurfaceRenderedListener renderedListener;

    /**
     * Set by applyThemeProvider; the series observer uses it to fetch the matching provider for
     * newly added series.
     */
    private int theme;
    /**
     * Null until a theme is applied; the getters return it unchanged.
     */
    private BrushStyle renderableSeriesAreaFillStyle;
    private PenStyle renderableSeriesAreaBorderStyle;

    /**
     * Set when an invalidation arrives while updates are suspended, as during a render pass, so
     * the resume redraws once for it instead of after every pass.
     */
    private volatile boolean isInvalidatedWhileSuspended;

    /**
     * Axis changes go to the layout manager before the modifiers hear of them, so modifiers see
     * the axes already attached.
     */
    private final ICollectionObserver<IAxis> xAxesObserver = new ICollectionObserver<IAxis>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IAxis> sender, CollectionChangedEventArgs<IAxis> args) throws Exception {
            onAxesCollectionChanged(args, true);
            chartModifiers.onXAxesCollectionChanged(args);
        }
    };

    private final ICollectionObserver<IAxis> yAxesObserver = new ICollectionObserver<IAxis>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IAxis> sender, CollectionChangedEventArgs<IAxis> args) throws Exception {
            onAxesCollectionChanged(args, false);
            chartModifiers.onYAxesCollectionChanged(args);
        }
    };

    private final ICollectionObserver<IRenderableSeries> renderableSeriesObserver = new ICollectionObserver<IRenderableSeries>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IRenderableSeries> sender, CollectionChangedEventArgs<IRenderableSeries> args) throws Exception {
            // Old items are detached before new ones are attached, so a series that appears in
            // both lists of one change ends up attached.
            for (IRenderableSeries series : args.getOldItems()) {
                series.detach();
            }

            // Series do not look the theme up when attached, as axes and modifiers do, so the
            // surface's current theme is applied here.
            final IThemeProvider themeProvider = ThemeManager.getThemeProvider(theme);
            for (IRenderableSeries series : args.getNewItems()) {
                series.attachTo(services);
                // A null provider leaves the series with whatever styles it already had.
                if (themeProvider != null) {
                    series.applyThemeProvider(themeProvider);
                }
            }

            chartModifiers.onRenderableSeriesCollectionChanged(args);
            invalidateElement();
        }
    };

    /**
     * Selection changes attach nothing; they only reach the modifiers and trigger a redraw.
     */
    private final ICollectionObserver<IRenderableSeries> selectedRenderableSeriesObserver = new ICollectionObserver<IRenderableSeries>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IRenderableSeries> sender, CollectionChangedEventArgs<IRenderableSeries> args) throws Exception {
            chartModifiers.onSelectedSeriesCollectionChanged(args);
            invalidateElement();
        }
    };

    private final ICollectionObserver<IAnnotation> annotationsObserver = new ICollectionObserver<IAnnotation>() {
        @Override
        public void onCollectionChanged(ObservableCollection<IAnnotation> sender, CollectionChangedEventArgs<IAnnotation> args) throws Exception {
            for (IAnnotation annotation : args.getOldItems()) {
                annotation.detach();
            }

            // Annotations get no theme here; applyThemeProvider reaches only the annotations
            // already in the collection that implement IThemeable.
            for (IAnnotation annotation : args.getNewItems()) {
                annotation.attachTo(services);
            }

            chartModifiers.onAnnotationsCollectionChanged(args);
            invalidateElement();
        }
    };

    public IxveVioSurface(Context context) {
        this(context, null);
    }

    public IxveVioSurface(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The surface registers itself so that attached elements can reach it as IIxveVioSurface.
        services.registerService(IIxveVioSurface.class, this);
        services.registerService(IEventAggregator.class, eventAggregator);
        services.registerService(ISeriesDrawingManager.class, new SeriesDrawingManager());
        services.registerService(IMotionEventManager.class, new MotionEventManager());
        services.registerService(IDisplayMetricsTransformer.class, new DisplayMetricsTransformer(context));

        // The renderer looks the event aggregator up, so it is created after the services.
        renderSurfaceRenderer = new RenderSurfaceRenderer(this);

        modifierSurface = new LayoutableViewContainer(context);
        annotationSurface = new LayoutableViewContainer(context);
        adornerLayer = new AdornerLayer(context);

        // Observers are registered before any managers or modifiers are set, so every later
        // collection change is seen and attached.
        xAxes.addObserver(xAxesObserver);
        yAxes.addObserver(yAxesObserver);
        renderableSeries.addObserver(renderableSeriesObserver);
        selectedRenderableSeries.addObserver(selectedRenderableSeriesObserver);
        annotations.addObserver(annotationsObserver);

        // The theme comes first: everything attached below looks it up by the surface's theme id.
        ThemeManager.applyDefaultTheme(this, context);

        // Inserted at index 0 while the view has no children yet, so the annotation, modifier and
        // adorner views added next all stack above it.
        setRenderSurface(new RenderSurface(context));
        addView(annotationSurface);
        addView(modifierSurface);
        addView(adornerLayer);

        setViewportManager(new DefaultViewportManager());
        // Set while the axis collections are still empty, so setLayoutManager has no axes to
        // attach at this point.
        setLayoutManager(new DefaultLayoutManager.Builder().build());

        // Modifiers attach last, once every service, collection observer and manager is in place.
        chartModifiers.attachTo(services);

        // Runs at the very end, on the fully built surface.
        new IxveVioSurfaceLicenseProvider().validate(this);
    }

    /**
     * Stores the licence key for every chart of the process; the caller passes the whole licence
     * document.
     */
    public static void setRuntimeLicenseKey(String licenseKey) {
        // Static: it stores the key through Credentials and changes nothing on any surface
        // instance.
        Credentials.setRuntimeLicenseKey(licenseKey);
    }

    @Override
    public IServiceContainer getServices() {
        return services;
    }

    @Override
    public void invalidateElement() {
        // While suspended only the flag is set, so many invalidations collapse into one redraw at
        // resume; adding five series inside one suspension gives a single redraw.
        if (getIsSuspended()) {
            isInvalidatedWhileSuspended = true;
            return;
        }

        // Read once into a local, so a concurrent setRenderSurface(null) cannot clear it between
        // the null check and the call.
        final IRenderSurface renderSurface = this.renderSurface;
        if (renderSurface != null) {
            renderSurface.invalidateElement();
        }
    }

    @Override
    public IUpdateSuspender suspendUpdates() {
        // Each call returns a new suspender bound to this surface; getIsSuspended reads the state
        // back through UpdateSuspender.
        return new UpdateSuspender(this);
    }

    @Override
    public void resumeUpdates(IUpdateSuspender suspender) {
        // The flag is cleared before the call, so an invalidation that arrives in between sets it
        // again rather than being lost. If another suspender is still open, invalidateElement only
        // sets the flag again, and the redraw waits for a later resume.
        if (isInvalidatedWhileSuspended) {
            isInvalidatedWhileSuspended = false;
            invalidateElement();
        }
    }

    @Override
    public void decrementSuspend() {
    }

    @Override
    public boolean getIsSuspended() {
        return UpdateSuspender.getIsSuspended(this);
    }

    /**
     * Called by the renderer after each frame: modifiers hear of it through the event aggregator.
     */
    @Override
    public void onIxveVioRendered(RenderedMessage renderedMessage) {
        // Modifiers hear of each frame through the aggregator; the optional listener is called
        // after the publish returns.
        eventAggregator.publish(renderedMessage);

        // Read into a local once, so clearing the listener from another thread between the check
        // and the call cannot cause a null dereference.
        final IIxveVioSurfaceRenderedListener listener = this.renderedListener;
        if (listener != null) {
            listener.onRendered(this, renderedMessage);
        }
    }

    @Override
    public void setRenderedListener(IIxveVioSurfaceRenderedListener renderedListener) {
        // Only one listener is kept; setting another replaces it, and null removes it.
        this.renderedListener = renderedListener;
    }

    /**
     * Draws the whole view, overlay included, into a bitmap of its size on the UI thread.
     */
    @Override
    public Future<Bitmap> exportToBitmap() {
        // The task is queued on the UI thread, so a caller on the UI thread must not block on the
        // returned Future: get would wait for a task that cannot run until the caller returns.
        final FutureTask<Bitmap> task = new FutureTask<Bitmap>(new Callable<Bitmap>() {
            @Override
            public Bitmap call() {
                // The size is read when the task runs. A surface that has not been laid out has
                // size 0, and Bitmap.createBitmap throws IllegalArgumentException for a zero width
                // or height.
                final Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                // draw, unlike onDraw, renders the background and all children, so the bitmap
                // holds the render surface, annotations, modifier views and adorners.
                draw(new Canvas(bitmap));
                return bitmap;
            }
        });

        Dispatcher.postOnUiThread(task);
        return task;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Modifiers and other subscribers learn of the new size through the aggregator; on the
        // first layout Android passes old sizes of 0.
        eventAggregator.publish(new ResizedMessage(this, w, h, oldw, oldh));
    }

    /**
     * The views placed by the layout manager (modifier and annotation surfaces, axis modifier
     * surfaces) get the size of their layout rect; the others fill the surface.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // super first measures every child to fill the surface; the loop then re-measures the
        // layoutable ones.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof ILayoutable) {
                final Rect layoutRect = ((ILayoutable) child).getLayoutRect();
                // For example, a layout rect of (40, 0, 540, 300) measures the child at exactly
                // 500 by 300 pixels, whatever size super gave it.
                child.measure(MeasureSpec.makeMeasureSpec(layoutRect.width(), MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(layoutRect.height(), MeasureSpec.EXACTLY));
            }
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // super lays every child out over the surface; layoutable children are then moved to their
        // rects, which are in the surface's own coordinates.
        super.onLayout(changed, left, top, right, bottom);

        for (int i = 0, count = getChildCount(); i < count; i++) {
            final View child = getChildAt(i);
            if (child instanceof ILayoutable) {
                final Rect layoutRect = ((ILayoutable) child).getLayoutRect();
                // The rect must already have been set by the layout manager; an empty rect gives
                // the child no size and no visible area.
                child.layout(layoutRect.left, layoutRect.top, layoutRect.right, layoutRect.bottom);
            }
        }
    }

    @Override
    public void zoomExtents() {
        // The plain zooms pass a duration of 0 to the same method the animated ones use.
        zoomExtents(true, true, 0);
    }

    @Override
    public void zoomExtentsX() {
        zoomExtents(true, false, 0);
    }

    @Override
    public void zoomExtentsY() {
        zoomExtents(false, true, 0);
    }

    @Override
    public void animateZoomExtents(long duration) {
        zoomExtents(true, true, duration);
    }

    @Override
    public void animateZoomExtentsX(long duration) {
        zoomExtents(true, false, duration);
    }

    @Override
    public void animateZoomExtentsY(long duration) {
        zoomExtents(false, true, duration);
    }

    /**
     * X axes go to their maximum range. Y axes go to the range of the data within the X ranges,
     * those just zoomed to when X is zoomed too, since an animation has not reached them yet.
     */
    private void zoomExtents(boolean zoomX, boolean zoomY, long duration) {
        // Holds, for each X axis id, the calculator for the X range the Y axes fit their data to;
        // two axes with the same id overwrite each other's entry.
        final HashMap<String, ICoordinateCalculator> xCalculators = new HashMap<String, ICoordinateCalculator>();
        for (IAxis xAxis : xAxes) {
            if (zoomX) {
                final IRange maximumRange = xAxis.getMaximumRange();
                xAxis.animateVisibleRangeTo(maximumRange, duration);
                xCalculators.put(xAxis.getAxisId(), xAxis.createCoordinateCalculatorFrom(maximumRange));
            } else {
                // Without an X zoom, the Y axes fit to what each X axis shows now.
                xCalculators.put(xAxis.getAxisId(), xAxis.getCurrentCoordinateCalculator());
            }
        }

        if (zoomY) {
            for (IAxis yAxis : yAxes) {
                // Example: when zooming both axes and an X axis moves from 50..100 to a maximum of
                // 0..1000, each Y axis animates to the data range over 0..1000, not over 50..100.
                yAxis.animateVisibleRangeTo(yAxis.getWindowedYRange(xCalculators), duration);
            }
        }
    }

    @Override
    public boolean isPointWithinBounds(float x, float y) {
        return ViewUtil.isPointWithinBounds(this, x, y);
    }

    @Override
    public boolean isPointWithinBounds(float x, float y, IHitTestable relativeTo) {
        return ViewUtil.isPointWithinBounds(this, x, y, relativeTo);
    }

    @Override
    public boolean getBoundsRelativeTo(Rect bounds, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, bounds);
    }

    @Override
    public boolean getBoundsRelativeTo(RectF bounds, IHitTestable relativeTo) {
        return ViewUtil.getBoundsRelativeTo(this, relativeTo, bounds);
    }

    @Override
    public boolean translatePoint(PointF point, IHitTestable relativeTo) {
        return ViewUtil.translatePoint(this, point, relativeTo);
    }

    /**
     * Takes the background and series area styles from the theme and passes it on to every axis,
     * series, annotation and modifier.
     */
    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        // The id is stored first, so series added later receive this same provider through
        // ThemeManager.
        theme = themeProvider.getThemeId();

        // The background is a drawable resource id set on the view itself.
        setBackgroundResource(themeProvider.getIxveVioSurfaceBackground());
        renderableSeriesAreaFillStyle = themeProvider.getRenderableSeriesAreaFillStyle();
        renderableSeriesAreaBorderStyle = themeProvider.getRenderableSeriesAreaBorderStyle();

        applyThemeProvider(xAxes, themeProvider);
        applyThemeProvider(yAxes, themeProvider);
        applyThemeProvider(renderableSeries, themeProvider);
        applyThemeProvider(chartModifiers, themeProvider);
        // Annotations are checked one by one, since only those implementing IThemeable take a
        // theme; the others keep their styles.
        for (IAnnotation annotation : annotations) {
            if (annotation instanceof IThemeable) {
                ((IThemeable) annotation).applyThemeProvider(themeProvider);
            }
        }

        // One invalidation after everything is restyled; if updates are suspended it waits for
        // resume.
        invalidateElement();
    }

    private static void applyThemeProvider(List<? extends IThemeable> themeables, IThemeProvider themeProvider) {
        for (IThemeable themeable : themeables) {
            themeable.applyThemeProvider(themeProvider);
        }
    }

    @Override
    public RenderableSeriesCollection getRenderableSeries() {
        return renderableSeries;
    }

    @Override
    public AnnotationCollection getAnnotations() {
        return annotations;
    }

    @Override
    public AxisCollection getYAxes() {
        return yAxes;
    }

    @Override
    public AxisCollection getXAxes() {
        return xAxes;
    }

    @Override
    public int getTheme() {
        return theme;
    }

    /**
     * An axis adds its modifier surface when it attaches; the surface places it at the axis's
     * layout rect.
     */
    @Override
    public void addAxisModifierSurface(IAxisModifierSurface surface) {
        final View view = surface.getView();
        // This guard prevents adding the same view twice, which Android rejects with
        // IllegalStateException because the view already has a parent.
        if (indexOfChild(view) < 0) {
            // Appended after the fixed children, so axis modifier surfaces sit above the adorner
            // layer.
            addView(view);
        }
    }

    @Override
    public void removeAxisModifierSurface(IAxisModifierSurface surface) {
        // removeView does nothing for a view that is not a child, so a second removal changes
        // nothing.
        removeView(surface.getView());
    }

    @Override
    public IViewportManager getViewportManager() {
        return viewportManager;
    }

    @Override
    public void setViewportManager(IViewportManager viewportManager) {
        final IViewportManager oldViewportManager = this.viewportManager;
        // Setting the same manager again, or null twice, returns without detaching, attaching or
        // redrawing.
        if (oldViewportManager == viewportManager) {
            return;
        }

        if (oldViewportManager != null) {
            // The old manager is detached before the new one attaches, so two managers are never
            // attached to the services at once.
            oldViewportManager.detach();
        }

        this.viewportManager = viewportManager;

        if (viewportManager != null) {
            // Passing null leaves the surface without a viewport manager.
            viewportManager.attachTo(services);
        }

        invalidateElement();
    }

    @Override
    public BrushStyle getRenderableSeriesAreaFillStyle() {
        return renderableSeriesAreaFillStyle;
    }

    @Override
    public PenStyle getRenderableSeriesAreaBorderStyle() {
        return renderableSeriesAreaBorderStyle;
    }

    @Override
    public IRenderableSeriesArea getRenderableSeriesArea() {
        return renderableSeriesArea;
    }

    @Override
    public IChartModifierSurface getModifierSurface() {
        return modifierSurface;
    }

    @Override
    public IAdornerLayer getAdornerLayer() {
        return adornerLayer;
    }

    @Override
    public ILayoutManager getLayoutManager() {
        return layoutManager;
    }

    /**
     * The axes move to the new layout manager: each is detached through the old one and attached
     * through the new one. Without a layout manager the axes stay detached.
     */
    @Override
    public void setLayoutManager(ILayoutManager layoutManager) {
        final ILayoutManager oldLayoutManager = this.layoutManager;
        if (oldLayoutManager == layoutManager) {
            return;
        }

        // Axes are detached before the manager itself, while it is still attached to the services.
        if (oldLayoutManager != null) {
            for (IAxis axis : xAxes) {
                oldLayoutManager.detachAxis(axis);
            }
            for (IAxis axis : yAxes) {
                oldLayoutManager.detachAxis(axis);
            }
            oldLayoutManager.detach();
        }

        this.layoutManager = layoutManager;

        if (layoutManager != null) {
            // The new manager attaches to the services first, then takes the axes, flagged true
            // for X and false for Y.
            layoutManager.attachTo(services);
            for (IAxis axis : xAxes) {
                layoutManager.attachAxis(axis, true);
            }
            for (IAxis axis : yAxes) {
                layoutManager.attachAxis(axis, false);
            }
        }

        invalidateElement();
    }

    private void onAxesCollectionChanged(CollectionChangedEventArgs<IAxis> args, boolean isXAxis) {
        final ILayoutManager layoutManager = this.layoutManager;
        // Without a layout manager the changed axes are attached nowhere; a later setLayoutManager
        // attaches every axis then in the collections.
        if (layoutManager != null) {
            for (IAxis axis : args.getOldItems()) {
                layoutManager.detachAxis(axis);
            }
            for (IAxis axis : args.getNewItems()) {
                layoutManager.attachAxis(axis, isXAxis);
            }
        }

        invalidateElement();
    }

    @Override
    public RenderableSeriesCollection getSelectedRenderableSeries() {
        return selectedRenderableSeries;
    }

    @Override
    public ChartModifierCollection getChartModifiers() {
        return chartModifiers;
    }

    @Override
    public IRenderSurface getRenderSurface() {
        return renderSurface;
    }

    /**
     * The render surface's view goes beneath every other child, and the surface's renderer moves
     * to it. Axes and series are told, since what they cache belongs to the old surface.
     */
    @Override
    public void setRenderSurface(IRenderSurface surface) {
        final IRenderSurface oldRenderSurface = this.renderSurface;
        if (oldRenderSurface == surface) {
            return;
        }

        if (oldRenderSurface != null) {
            // The renderer is cleared before removal, so the old surface no longer calls back into
            // this one.
            oldRenderSurface.setRenderer(null);
            removeView(oldRenderSurface.getView());
        }

        this.renderSurface = surface;

        if (surface != null) {
            // Index 0 keeps the render surface below the annotation, modifier and adorner views,
            // even when it is replaced after they were added.
            addView(surface.getView(), 0);
            surface.setRenderer(renderSurfaceRenderer);
        }

        // Listeners are told after the field holds the new surface, so they can read it back
        // through getRenderSurface.
        onRenderSurfaceChanged(xAxes);
        onRenderSurfaceChanged(yAxes);
        onRenderSurfaceChanged(renderableSeries);

        invalidateElement();
    }

    private static void onRenderSurfaceChanged(List<? extends IRenderSurfaceChangedListener> listeners) {
        for (IRenderSurfaceChangedListener listener : listeners) {
            listener.onRenderSurfaceChanged();
        }
    }

    @Override
    public IAnnotationSurface getAnnotationSurface() {
        return annotationSurface;
    }
}

/*
 * Drives one chart frame on a render surface. onDraw wraps each pass in a RenderPassState and
 * first checks that the surface has a render surface, axes, a viewport manager and a layout
 * manager. It then runs queued pre-render actions, auto-ranges and validates the axes, lays out
 * the chart, and updates axes, series and annotations while their read locks are held. Only when
 * that core update succeeds are axes and series given assets, and the background, series area and
 * axes drawn, in that order. Actions that arrive as PreRenderedActionMessage events are queued and
 * run at the start of the next pass.
 */
package com.ixvevio.charting.visuals.rendering;

import android.graphics.Rect;

import com.ixvevio.charting.layoutManagers.ILayoutManager;
import com.ixvevio.charting.model.AnnotationCollection;
import com.ixvevio.charting.model.AxisCollection;
import com.ixvevio.charting.model.RenderableSeriesCollection;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.viewportManagers.IViewportManager;
import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.annotations.IAnnotation;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.core.common.Action1;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.common.Predicate;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.ListUtil;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.core.utility.messaging.IEventAggregator;
import com.ixvevio.drawing.common.BrushStyle;
import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IPen2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.IRenderSurface;
import com.ixvevio.drawing.common.IRenderSurfaceRenderer;
import com.ixvevio.drawing.common.PenStyle;
import com.ixvevio.drawing.common.RegionRenderContextWrapper;
import com.ixvevio.drawing.utility.RenderedMessage;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class RenderSurfaceRenderer implements IRenderSurfaceRenderer {

    /**
     * Matches an axis whose visible range is not valid and whose auto-range mode is Never, so
     * auto-ranging will not repair it; hasValidValues treats any match in either axis collection
     * as a failure.
     */
    private static final Predicate<IAxis> HAS_VALID_RANGE = new Predicate<IAxis>() {
        @Override
        public boolean select(IAxis item) {
            return !item.hasValidVisibleRange() && item.getAutoRange() == AutoRange.Never;
        }
    };

    /**
     * Used with ListUtil.all to warn when some renderable series has no data series assigned.
     */
    private static final Predicate<IRenderableSeries> HAS_DATA_SERIES = new Predicate<IRenderableSeries>() {
        @Override
        public boolean select(IRenderableSeries item) {
            return item.hasDataSeries();
        }
    };

    /**
     * Reusable buffer for the four border lines, each stored as x1, y1, x2, y2, refilled whenever
     * the border is drawn so no array is allocated per frame.
     */
    private final float[] linesCoords = new float[16];
    /**
     * Shared wrapper that scopes series-area drawing to the area's layout rectangle; it is reused
     * across frames.
     */
    private final RegionRenderContextWrapper renderContextWrapper = new RegionRenderContextWrapper();
    /**
     * Shared layers handed to every axis while gridlines are drawn; they are drawn and disposed at
     * the end of each gridline pass.
     */
    private final RenderOperationLayers axesDrawingLayers = new RenderOperationLayers();
    /**
     * Scratch list that holds selected series so they can be drawn after the others; it is emptied
     * after each series pass.
     */
    private final ArrayList<IRenderableSeries> selectedSeries = new ArrayList<>();
    /**
     * Actions to run against the render context at the start of a pass; as a copy-on-write list,
     * additions made while a pass reads it do not disturb that read.
     */
    private final CopyOnWriteArrayList<Action2<IRenderContext2D, IAssetManager2D>> preRenderedActions = new CopyOnWriteArrayList<>();
    private final IIxveVioSurface ixveVioSurface;
    private final IEventAggregator eventAggregator;
    /**
     * Null when no surface is attached or the attached surface supports transparency; in either
     * case no background is drawn.
     */
    private IBackgroundManager backgroundManager;

    /**
     * The surface must provide an IEventAggregator service; subscribing here means every
     * PreRenderedActionMessage published after construction is queued.
     */
    public RenderSurfaceRenderer(IIxveVioSurface ixveVioSurface) {
        this.ixveVioSurface = ixveVioSurface;
        eventAggregator = ixveVioSurface.getServices().getService(IEventAggregator.class);
        subscribeOnMessages(eventAggregator);
    }

    private void subscribeOnMessages(IEventAggregator eventAggregator) {
        eventAggregator.subscribe(PreRenderedActionMessage.class, new Action1<PreRenderedActionMessage>() {
            @Override
            public void execute(PreRenderedActionMessage argument) {
                // Appended at the end, so executePreRenderedActions can remove the actions it ran
                // from the front.
                preRenderedActions.add(argument.action);
            }
        });
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // The pass state collects this frame's errors and warnings and is closed when the pass
        // ends; any exception is logged rather than propagated to the render surface.
        try (RenderPassState renderPassState = new RenderPassState()) {
            renderLoop(renderContext, assetManager, renderPassState);
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    /**
     * Returns early, with an error already recorded in the pass state, when the surface is
     * incomplete. Updates of the surface are suspended for the whole pass and resumed when the
     * suspender closes.
     */
    void renderLoop(IRenderContext2D renderContext, IAssetManager2D assetManager, RenderPassState renderPassState) {
        if (!isSurfaceValid(ixveVioSurface, renderPassState)) {
            return;
        }

        try (IUpdateSuspender updater = ixveVioSurface.suspendUpdates()) {
            executePreRenderedActions(renderContext, assetManager, preRenderedActions);

            // Nothing is updated or drawn when core data fails, for example when an axis has an
            // invalid range with AutoRange.Never, or when the laid-out viewport is smaller than 2
            // in either dimension.
            if (updateCoreData(renderPassState, renderContext.getViewportWidth(), renderContext.getViewportHeight())) {
                update(assetManager, renderPassState);
                draw(renderContext, assetManager);
            }
        } catch (Exception e) {
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one error is recorded;
     * with a null render surface, for example, the axes are never inspected.
     */
    private static boolean isSurfaceValid(IIxveVioSurface ixveVioSurface, RenderPassState renderPassState) {
        final IRenderSurface renderSurface = ixveVioSurface.getRenderSurface();
        final AxisCollection xAxes = ixveVioSurface.getXAxes();
        final AxisCollection yAxes = ixveVioSurface.getYAxes();
        final IViewportManager viewportManager = ixveVioSurface.getViewportManager();
        final ILayoutManager layoutManager = ixveVioSurface.getLayoutManager();

        if (renderSurface == null) {
            renderPassState.addError("Because the IxveVioSurface.RenderSurface is null. Please ensure either the default RenderSurface is set, or a custom one has been assigned to IxveVioSurface.RenderSurface");
            return false;
        }

        if (xAxes == null || yAxes == null) {
            renderPassState.addError("Because the IxveVioSurface.XAxes or IxveVioSurface.YAxes property is null. Please ensure that the IxveVioSurface.XAxes and IxveVioSurface.YAxes properties have been set, e.g. check for binding errors if using MVVM");
            return false;
        }

        if (xAxes.isEmpty()) {
            renderPassState.addError("Because the IxveVioSurface has no XAxes. Please ensure IxveVioSurface.XAxis is set, or IxveVioSurface.XAxes has at least one axis");
            return false;
        }

        if (yAxes.isEmpty()) {
            renderPassState.addError("Because the IxveVioSurface has no YAxes. Please ensure IxveVioSurface.YAxis is set, or IxveVioSurface.YAxes has at least one axis");
            return false;
        }

        if (viewportManager == null) {
            renderPassState.addError("Because the IxveVioSurface.ViewportManager is null. Please ensure either the default ViewportManager is set, or a custom one has been assigned to IxveVioSurface.ViewportManager");
            return false;
        }

        if (layoutManager == null) {
            renderPassState.addError("Because the IxveVioSurface.LayoutManager is null. Please ensure either the default LayoutManager is set, or a custom one has been assigned to IxveVioSurface.LayoutManager");
            return false;
        }

        return true;
    }

    /**
     * Holds read locks on every non-null series' data series for the whole method, and on axis
     * parameters during the axis, series and annotation updates. Auto-range runs before validation
     * because validation inspects the resulting visible ranges. Layout runs after visible ranges
     * are set, and its size must be at least 2 by 2 before anything is updated against it. Returns
     * false without updating the axes' core state when validation or layout fails.
     */
    private boolean updateCoreData(RenderPassState renderPassState, int surfaceWidth, int surfaceHeight) throws Exception {
        final RenderableSeriesCollection renderableSeries = ixveVioSurface.getRenderableSeries();
        final AxisCollection xAxes = ixveVioSurface.getXAxes();
        final AxisCollection yAxes = ixveVioSurface.getYAxes();
        final IViewportManager viewportManager = ixveVioSurface.getViewportManager();
        final ILayoutManager layoutManager = ixveVioSurface.getLayoutManager();
        final AnnotationCollection annotations = ixveVioSurface.getAnnotations();

        try (RenderableSeriesLock dsLocks = new RenderableSeriesLock(renderableSeries)) {
            tryPerformAutoRange(xAxes, yAxes, viewportManager);

            if (!hasValidValues(renderableSeries, xAxes, yAxes, renderPassState)) {
                return false;
            }

            updateAxesVisibleRange(xAxes, yAxes, viewportManager);

            Size viewportSize = layoutManager.onLayoutChart(surfaceWidth, surfaceHeight);

            if (!hasValidViewportSize(viewportSize, renderPassState)) {
                return false;
            }

            try (AxesLock axesLock = new AxesLock(xAxes, yAxes)) {
                renderPassState.setViewportSize(viewportSize);
                // Axes are brought up to date before series and annotations, which are then handed
                // the updated axis objects.
                updateCoreAxes(xAxes, renderPassState);
                updateCoreAxes(yAxes, renderPassState);
                updateSeriesRenderPassData(renderableSeries, xAxes, yAxes, renderPassState);
                updateAnnotations(annotations, xAxes, yAxes, renderPassState);
            }

            return true;
        }
    }

    /**
     * Asks the viewport manager to auto-range every X axis, then every Y axis; the manager decides
     * whether an axis actually changes.
     */
    private static void tryPerformAutoRange(AxisCollection xAxes, AxisCollection yAxes, IViewportManager viewportManager) {
        for (int i = 0, xAxesSize = xAxes.size(); i < xAxesSize; i++) {
            final IAxis xAxis = xAxes.get(i);
            viewportManager.tryPerformAutoRange(xAxis);
        }

        for (int i = 0, yAxesSize = yAxes.size(); i < yAxesSize; i++) {
            final IAxis yAxis = yAxes.get(i);
            viewportManager.tryPerformAutoRange(yAxis);
        }
    }

    /**
     * Only the axis ranges decide the result; series problems become warnings that do not stop the
     * pass. With no series, both warnings are recorded because allSeriesHaveDataSeries is then
     * false too; with three series of which one lacks a data series, only the second warning is
     * added.
     */
    private static boolean hasValidValues(RenderableSeriesCollection renderableSeries, AxisCollection xAxes, AxisCollection yAxes, RenderPassState renderPassState) {
        final boolean xVisibleRangeChecksFailes = ListUtil.any(xAxes, HAS_VALID_RANGE);
        final boolean yVisibleRangeChecksFailed = ListUtil.any(yAxes, HAS_VALID_RANGE);
        final boolean axesHasValidRanges = !xVisibleRangeChecksFailes && !yVisibleRangeChecksFailed;

        final boolean isSeriesEmpty = ListUtil.isNullOrEmpty(renderableSeries);
        final boolean allSeriesHaveDataSeries = !isSeriesEmpty && ListUtil.all(renderableSeries, HAS_DATA_SERIES);

        if (!axesHasValidRanges) {
            renderPassState.addError("Because the VisibleRange on one or more X or Y Axes is null, zero or undefined.");
        }

        if (isSeriesEmpty) {
            renderPassState.addWarning("Because the IxveVioSurface.RenderableSeries collection is null or empty. Please ensure that you have set some RenderableSeries with RenderableSeries.DataSeries assigned, or you have set Axis.VisibleRange for all axes in order to view a blank chart.");
        }

        if (!allSeriesHaveDataSeries) {
            renderPassState.addWarning("Because none of the IxveVioSurface.RenderableSeries has a DataSeries assigned");
        }

        return axesHasValidRanges;
    }

    /**
     * MIN_VALID_VIEWPORT_SIZE is 2, so a 1 by 300 layout fails while a 2 by 2 layout passes.
     */
    private static boolean hasValidViewportSize(Size viewportSize, RenderPassState renderPassState) {
        final boolean hasValidViewportSize = viewportSize.width >= MIN_VALID_VIEWPORT_SIZE && viewportSize.height >= MIN_VALID_VIEWPORT_SIZE;

        if (!hasValidViewportSize) {
            renderPassState.addError("Because the IxveVioSurface Viewport Size is not valid (e.g. 0 sized)");
        }

        return hasValidViewportSize;
    }

    /**
     * Lets the viewport manager set each axis' visible range, X axes before Y axes.
     */
    private static void updateAxesVisibleRange(AxisCollection xAxes, AxisCollection yAxes, IViewportManager viewportManager) {
        for (int i = 0, xAxesSize = xAxes.size(); i < xAxesSize; i++) {
            viewportManager.updateXAxis(xAxes.get(i));
        }

        for (int i = 0, yAxesSize = yAxes.size(); i < yAxesSize; i++) {
            viewportManager.updateYAxis(yAxes.get(i));
        }
    }

    /**
     * Each axis computes its core state from the pass state, which by now carries the viewport
     * size.
     */
    private static void updateCoreAxes(AxisCollection axes, RenderPassState theRenderPassState) {
        for (int i = 0, axesSize = axes.size(); i < axesSize; i++) {
            axes.get(i).updateCore(theRenderPassState);
        }
    }

    /**
     * Each series is matched to its axes by id. A series with a missing axis is skipped and gets
     * one warning per missing axis, so a series whose X id is null and whose Y id is unknown
     * produces two warnings and no render data.
     */
    private static void updateSeriesRenderPassData(RenderableSeriesCollection renderableSeries, AxisCollection xAxes,
                                                   AxisCollection yAxes, RenderPassState renderPassState) {
        for (int i = 0, rsSize = renderableSeries.size(); i < rsSize; i++) {
            IRenderableSeries series = renderableSeries.get(i);
            String xAxisId = series.getXAxisId();
            String yAxisId = series.getYAxisId();
            IAxis xAxis = xAxes.getAxisById(xAxisId);
            IAxis yAxis = yAxes.getAxisById(yAxisId);

            if ((xAxis != null) && (yAxis != null)) {
                series.updateRenderPassData(xAxis, yAxis, renderPassState);
                continue;
            }

            if (xAxis == null) {
                renderPassState.addWarning(String.format("Could not draw a renderable series of type %s. XAxis with Id == %s doesn't exist. Please ensure that the XAxisId property is set to a valid value.", series.getClass().getSimpleName(), xAxisId == null ? "null" : xAxisId));
            }

            if (yAxis == null) {
                renderPassState.addWarning(String.format("Could not draw a renderable series of type %s. YAxis with Id == %s doesn't exist. Please ensure that the YAxisId property is set to a valid value.", series.getClass().getSimpleName(), yAxisId == null ? "null" : yAxisId));
            }
        }
    }

    /**
     * Uses the same lookup as the series: annotations whose axes exist are updated with those
     * axes, and the others only produce warnings.
     */
    private static void updateAnnotations(AnnotationCollection annotations, AxisCollection xAxes, AxisCollection yAxes, RenderPassState renderPassState) {
        for (int i = 0; i < annotations.size(); i++) {
            IAnnotation annotation = annotations.get(i);
            String xAxisId = annotation.getXAxisId();
            String yAxisId = annotation.getYAxisId();
            IAxis xAxis = xAxes.getAxisById(xAxisId);
            IAxis yAxis = yAxes.getAxisById(yAxisId);

            if ((xAxis != null) && (yAxis != null)) {
                annotation.update(xAxis, yAxis);
                continue;
            }

            if (xAxis == null) {
                renderPassState.addWarning(String.format("Could not draw an annotation of type %s. XAxis with Id == %s doesn't exist. Please ensure that the XAxisId property is set to a valid value.", annotation.getClass().getSimpleName(), xAxisId == null ? "null" : xAxisId));
            }

            if (yAxis == null) {
                renderPassState.addWarning(String.format("Could not draw an annotation of type %s. YAxis with Id == %s doesn't exist. Please ensure that the YAxisId property is set to a valid value.", annotation.getClass().getSimpleName(), yAxisId == null ? "null" : yAxisId));
            }
        }
    }

    /**
     * Runs after the locks taken in updateCoreData are released; X axes, then Y axes, then series
     * each receive the asset manager and the pass state. Annotations are not part of this step.
     */
    private void update(IAssetManager2D assetManager, RenderPassState theRenderPassState) throws Exception {
        updateItems(ixveVioSurface.getXAxes(), assetManager, theRenderPassState);
        updateItems(ixveVioSurface.getYAxes(), assetManager, theRenderPassState);
        updateItems(ixveVioSurface.getRenderableSeries(), assetManager, theRenderPassState);
    }

    private static void updateItems(List<? extends IUpdatable> updatables, IAssetManager2D assetManager,
                                    RenderPassState theRenderPassState) {
        for (int i = 0, size = updatables.size(); i < size; i++) {
            IUpdatable visual = updatables.get(i);
            visual.update(assetManager, theRenderPassState);
        }
    }

    /**
     * Background first, then the series area, then the axes on top of it.
     */
    private void draw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        onDrawBackground(renderContext, assetManager);

        onDrawRenderableSeriesArea(renderContext, assetManager);

        onDrawAxes(renderContext, assetManager);
    }

    private void onDrawBackground(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        if (backgroundManager != null) {
            backgroundManager.drawBackground(renderContext, assetManager);
        }
    }

    /**
     * Series-area content is drawn through the wrapper set up for the area's layout rectangle, and
     * the wrapper is ended afterwards; the layers read their width and height from it.
     */
    private void onDrawRenderableSeriesArea(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        final Rect renderableSeriesAreaRect = ixveVioSurface.getRenderableSeriesArea().getLayoutRect();

        renderContextWrapper.onBeginDrawing(renderContext, renderableSeriesAreaRect, true);

        onDrawRenderableSeriesAreaLayers(renderContextWrapper, assetManager);

        renderContextWrapper.onEndDrawing();
    }

    /**
     * Layers are drawn in the order fill, gridlines, series, border, so series cover gridlines and
     * the border covers series edges.
     */
    private void onDrawRenderableSeriesAreaLayers(IRenderContext2D parentContext, IAssetManager2D assetManager) {

        final int width = parentContext.getViewportWidth();
        final int height = parentContext.getViewportHeight();

        final BrushStyle fillBrushStyle = ixveVioSurface.getRenderableSeriesAreaFillStyle();

        if (fillBrushStyle != null && fillBrushStyle.isVisible()) {
            parentContext.fillRect(0, 0, width, height, assetManager.createBrush(fillBrushStyle));
        }

        // draw gridlines before series
        onDrawAxesGridlines(parentContext, assetManager);
        // draw all series
        onDrawSeries(parentContext, assetManager);

        // draw series area border
        final PenStyle borderStyle = ixveVioSurface.getRenderableSeriesAreaBorderStyle();

        if (borderStyle != null && borderStyle.isVisible()) {
            final IPen2D borderBrush = assetManager.createPen(borderStyle);
            // Each line is shifted inward by half the pen thickness so the whole stroke falls
            // inside the area; with thickness 4, the top line sits at y = 2 and the right line at
            // x = width - 2.
            final float lineShiftOffset = borderBrush.getThickness() / 2;

            // Values 0 to 3 hold the top edge, 4 to 7 the bottom edge, 8 to 11 the left edge and
            // 12 to 15 the right edge.
            linesCoords[0] = 0;
            linesCoords[1] = lineShiftOffset;
            linesCoords[2] = width;
            linesCoords[3] = lineShiftOffset;
            linesCoords[4] = 0;
            linesCoords[5] = height - lineShiftOffset;
            linesCoords[6] = width;
            linesCoords[7] = height - lineShiftOffset;
            linesCoords[8] = lineShiftOffset;
            linesCoords[9] = lineShiftOffset;
            linesCoords[10] = lineShiftOffset;
            linesCoords[11] = height - lineShiftOffset;
            linesCoords[12] = width - lineShiftOffset;
            linesCoords[13] = lineShiftOffset;
            linesCoords[14] = width - lineShiftOffset;
            linesCoords[15] = height - lineShiftOffset;

            // Passes all 16 coordinates, which make up four lines.
            parentContext.drawLines(linesCoords, 0, COORDS_IN_RECTANGLE, borderBrush);
        }
    }

    /**
     * Draws every X axis and then every Y axis with the shared layers; the finally block draws and
     * disposes those layers even if an axis throws.
     */
    private void onDrawAxesGridlines(IRenderContext2D parentContext, IAssetManager2D assetManager) {

        try {
            AxisCollection xAxes = ixveVioSurface.getXAxes();

            for (int i = 0, xAxesSize = xAxes.size(); i < xAxesSize; i++) {
                xAxes.get(i).onDraw(parentContext, assetManager, axesDrawingLayers);
            }

            AxisCollection yAxes = ixveVioSurface.getYAxes();

            for (int i = 0, yAxesSize = yAxes.size(); i < yAxesSize; i++) {
                yAxes.get(i).onDraw(parentContext, assetManager, axesDrawingLayers);
            }
        } finally {
            axesDrawingLayers.onDraw(parentContext, assetManager);
            axesDrawingLayers.dispose();
        }
    }

    /**
     * Null series are skipped. Selected series are set aside and drawn after all unselected ones,
     * so they appear on top; with series A, B (selected) and C, the draw order is A, C, B.
     */
    private void onDrawSeries(IRenderContext2D parentContext, IAssetManager2D assetManager) {
        RenderableSeriesCollection rSeries = ixveVioSurface.getRenderableSeries();

        if (ListUtil.isNullOrEmpty(rSeries)) {
            return;
        }

        try {
            for (int i = 0, rSeriesSize = rSeries.size(); i < rSeriesSize; i++) {
                IRenderableSeries series = rSeries.get(i);

                if (series == null) {
                    continue;
                }

                if (series.getIsSelected()) {
                    selectedSeries.add(series);
                    continue;
                }

                series.onDraw(parentContext, assetManager);
            }

            for (int i = 0, seriesSize = selectedSeries.size(); i < seriesSize; i++) {
                IRenderableSeries series = selectedSeries.get(i);
                series.onDraw(parentContext, assetManager);
            }
        } finally {
            // Cleared in finally so that a series which throws does not leave entries behind for
            // the next frame.
            selectedSeries.clear();
        }
    }

    /**
     * X axes are drawn before Y axes, so Y axes paint over them where they overlap.
     */
    private void onDrawAxes(IRenderContext2D parentContext, IAssetManager2D assetManager) {
        onDrawAxes(parentContext, assetManager, ixveVioSurface.getXAxes());
        onDrawAxes(parentContext, assetManager, ixveVioSurface.getYAxes());
    }

    private static void onDrawAxes(IRenderContext2D parentContext, IAssetManager2D assetManager, AxisCollection axes) {
        for (int i = 0, size = axes.size(); i < size; i++) {
            axes.get(i).onDraw(parentContext, assetManager);
        }
    }

    /**
     * The count is taken before running, so actions queued during the run stay for the next pass.
     * The finally block removes exactly that many entries from the front, including counted ones
     * that never ran because an earlier one threw. For example, with three queued actions where
     * the second throws, all three are removed, the third never runs, and any action added in the
     * meantime stays queued.
     */
    private static void executePreRenderedActions(IRenderContext2D renderContext, IAssetManager2D assetManager,
                                                  List<Action2<IRenderContext2D, IAssetManager2D>> preRenderedActions) {
        final int size = preRenderedActions.size();
        try {
            for (int i = 0; i < size; i++) {
                Action2<IRenderContext2D, IAssetManager2D> action = preRenderedActions.get(i);
                action.execute(renderContext, assetManager);
            }
        } finally {
            for (int i = 0; i < size; i++) {
                preRenderedActions.remove(0);
            }
        }
    }

    @Override
    public void onFrameDrawEnd(RenderedMessage message) {
        ixveVioSurface.onIxveVioRendered(message);
    }

    @Override
    public void onSurfaceAttached(IRenderSurface renderSurface) {
        backgroundManager = initBackgroundManagerFor(renderSurface);
    }

    /**
     * Only surfaces without transparency support get a background manager; for the others
     * onDrawBackground draws nothing.
     */
    private IBackgroundManager initBackgroundManagerFor(IRenderSurface renderSurface) {
        return !renderSurface.supportsTransparency() ?
                new DefaultBackgroundManager(ixveVioSurface) : null;
    }

    @Override
    public void onSurfaceDetached(IRenderSurface renderSurface) {
        // Disposing and clearing the manager means no background is drawn until another surface is
        // attached.
        if (backgroundManager != null) {
            backgroundManager.dispose();
            backgroundManager = null;
        }
    }

    @Override
    public void onSurfaceSizeChanged(int w, int h, int oldw, int oldh) {
        // Requests a redraw, so the next pass lays out against the new size.
        ixveVioSurface.invalidateElement();
    }

    /**
     * Package-visible access to the shared region wrapper.
     */
    RegionRenderContextWrapper getRenderContextWrapper() {
        return renderContextWrapper;
    }

    /**
     * Package-visible access to the shared axis drawing layers.
     */
    RenderOperationLayers getAxesDrawingLayers() {
        return axesDrawingLayers;
    }

    /**
     * The constructor takes the read lock of every non-null X axis, then every Y axis, and
     * remembers each lock so that close releases exactly those. It is used in try-with-resources,
     * so the locks are released even when an update throws.
     */
    private static class AxesLock implements AutoCloseable {

        private final ArrayList<IReadWriteLock> axesLocks;

        private AxesLock(AxisCollection xAxes, AxisCollection yAxes) {
            final int xAxesSize = xAxes.size();
            final int yAxesSize = yAxes.size();

            axesLocks = new ArrayList<>(xAxesSize + yAxesSize);

            for (int i = 0; i < xAxesSize; i++) {
                IAxis axis = xAxes.get(i);

                if (axis != null) {
                    final IReadWriteLock axisParamsLock = axis.getAxisParamsLock();
                    axesLocks.add(axisParamsLock);
                    axisParamsLock.readLock();
                }
            }

            for (int i = 0; i < yAxesSize; i++) {
                IAxis axis = yAxes.get(i);

                if (axis != null) {
                    final IReadWriteLock axisParamsLock = axis.getAxisParamsLock();
                    axesLocks.add(axisParamsLock);
                    axisParamsLock.readLock();
                }
            }
        }

        @Override
        public void close() throws Exception {
            for (int i = 0, size = axesLocks.size(); i < size; i++) {
                axesLocks.get(i).readUnlock();
            }

            axesLocks.clear();
        }
    }

    /**
     * Follows the same pattern for the data series lock of every renderable series. Null series
     * are skipped, so the lock list can be shorter than the collection.
     */
    private static class RenderableSeriesLock implements AutoCloseable {

        private final ArrayList<IReadWriteLock> dsLocks;

        public RenderableSeriesLock(RenderableSeriesCollection renderableSeries) {
            final int renderableSeriesSize = renderableSeries.size();
            dsLocks = new ArrayList<>(renderableSeriesSize);

            for (int i = 0; i < renderableSeriesSize; i++) {
                final IRenderableSeries series = renderableSeries.get(i);

                if (series == null) {
                    continue;
                }

                final IReadWriteLock dataSeriesLock = series.getDataSeriesLock();

                dsLocks.add(dataSeriesLock);

                dataSeriesLock.readLock();
            }
        }

        @Override
        public void close() throws Exception {
            for (int i = 0, size = dsLocks.size(); i < size; i++) {
                dsLocks.get(i).readUnlock();
            }

            dsLocks.clear();
        }
    }

    /**
     * Four lines of four coordinates each.
     */
    private static final int COORDS_IN_RECTANGLE = 16;
    /**
     * Smallest width and height accepted for the laid-out viewport.
     */
    private static final int MIN_VALID_VIEWPORT_SIZE = 2;
}

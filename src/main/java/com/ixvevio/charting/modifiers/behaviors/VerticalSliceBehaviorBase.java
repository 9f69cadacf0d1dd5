/*
 * Drag-driven vertical-slice tooltips for a chart modifier. attachTo adds a full-size SliceLayout
 * to the modifier surface and detach removes it. Each Slice in the public slices list projects the
 * observed renderable series into their rollover tooltips. Starting or moving a drag hit-tests
 * every slice at the touch point and redraws the layout, while ending the drag or calling clear
 * takes all slice tooltips off the layout. SliceLayout positions each tooltip view next to its hit
 * point and keeps it inside its own bounds.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.layout.CanvasLayout.LayoutParams;
import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.common.Func1;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;
import com.ixvevio.core.utility.Guard;

public abstract class VerticalSliceBehaviorBase<T extends IChartModifier> extends TooltipBehaviorBase<T> implements
        Func1<IRenderableSeries, ISeriesTooltip> {

    public final ObservableCollection<Slice> slices = new ObservableCollection<Slice>();

    private SliceLayout sliceLayout;
    /**
     * One params instance sized MATCH_PARENT in both directions, so the slice layout covers the
     * whole modifier surface each time it is added.
     */
    private LayoutParams sliceLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    /**
     * Stateless and static, so one instance is reused for every tooltip placement.
     */
    private final UpdateSliceTooltipAction updateSliceTooltipAction = new UpdateSliceTooltipAction();

    protected VerticalSliceBehaviorBase(Class<T> modifierType) {
        super(modifierType);
    }

    @Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
        super.applyThemeProvider(themeProvider);

        // Propagates the theme to every tooltip already projected by each slice, not only to the
        // behavior itself.
        for (Slice slice : slices) {
            slice.applyThemeProvider(themeProvider);
        }
    }

    @Override
    public void onBeginUpdate(PointF dragStartPoint) {
        super.onBeginUpdate(dragStartPoint);
        tryUpdateSlices(dragStartPoint);
    }

    private void tryUpdateSlices(PointF point) {
        // sliceLayout is only assigned between attachTo and detach, so both checks must pass
        // before it is touched. Every slice receives the same touch point.
        if (isAttached() && this.getIsEnabled()) {
            for (Slice slice : slices) {
                slice.updateSlice(point.x, point.y);
            }

            // Forces onDraw to run again so tooltip overlays follow the new hit points.
            sliceLayout.invalidate();
        }
    }

    @Override
    public void onUpdate(PointF point) {
        super.onUpdate(point);
        tryUpdateSlices(point);
    }

    @Override
    public void onEndUpdate(PointF point) {
        super.onEndUpdate(point);
        // Tooltips are taken off the layout as soon as the drag ends; the slices themselves stay
        // in the list for the next drag.
        tryRemoveSlices();
    }

    @Override
    public void clear() {
        super.clear();
        tryRemoveSlices();
    }

    private void tryRemoveSlices() {
        for (Slice slice : slices) {
            slice.remove();
        }
    }

    @Override
    protected void onObservableSeriesDrasticallyChanged() {
        // Re-points every slice's projection at the current series collection, so each series gets
        // its tooltip through func.
        final ObservableCollection<IRenderableSeries> observableSeries = getObservableSeries();
        for (Slice slice : slices) {
            slice.sliceTooltips.setSourceCollection(observableSeries);
        }
    }

    @Override
    public void detach() {
        // The layout is removed from the surface before super.detach runs and before the field is
        // nulled.
        this.modifier.getModifierSurface().safeRemove(sliceLayout);

        super.detach();

        sliceLayout = null;
    }

    @Override
    public void attachTo(IServiceContainer services) {
        super.attachTo(services);

        // parentSurface is read only after super.attachTo has run.
        sliceLayout = new SliceLayout(this.parentSurface.getContext());

        this.parentSurface.getModifierSurface().safeAdd(sliceLayout, sliceLayoutParams);
    }

    public class Slice implements IThemeable {

        /**
         * Projects each series to its tooltip through the enclosing behavior's func.
         */
        private final ProjectionCollection<ISeriesTooltip, IRenderableSeries> sliceTooltips;
        /**
         * Reused for each tooltip's hit test, so its contents only describe the series most
         * recently tested.
         */
        private final HitTestInfo hitTestInfo = new HitTestInfo();

        public final PointF xyCoordinate = new PointF();

        {
            sliceTooltips = new ProjectionCollection<ISeriesTooltip, IRenderableSeries>(VerticalSliceBehaviorBase.this);
        }

        public PointF getXyCoordinate() {
            return xyCoordinate;
        }

        /**
         * For each tooltip, a valid hit updates it, places it and positions it at the hit point,
         * which is then copied into this slice's xyCoordinate. An invalid series or missed hit
         * removes and clears the tooltip.
         */
        public final void updateSlice(float xCoordinate, float yCoordinate) {
            for (ISeriesTooltip sliceTooltip : sliceTooltips) {
                IRenderableSeries sliceSeries = sliceTooltip.getRenderableSeries();
                if (isSeriesValid(sliceSeries)) {
                    // The read lock is held while the series' render-pass data is hit-tested. The
                    // finally block releases it even if the hit test or a tooltip update throws.
                    IReadWriteLock renderPassDataLock = sliceSeries.getRenderPassDataLock();
                    renderPassDataLock.readLock();
                    try {
                        sliceSeries.verticalSliceHitTest(hitTestInfo, xCoordinate, yCoordinate);
                        if (isHitPointValid(hitTestInfo)) {
                            sliceTooltip.update(hitTestInfo, getUseInterpolation());
                            sliceTooltip.placeInto(sliceLayout);
                            sliceTooltip.updateTooltip(updateSliceTooltipAction, xyCoordinate);
                        } else {
                            sliceTooltip.removeFrom(sliceLayout);
                            sliceTooltip.clear();
                        }
                    } finally {
                        renderPassDataLock.readUnlock();
                    }
                } else {
                    // A series that fails isSeriesValid loses its tooltip the same way as a missed
                    // hit.
                    sliceTooltip.removeFrom(sliceLayout);
                    sliceTooltip.clear();
                }
            }
        }

        /**
         * Hides every tooltip of this slice without removing the slice from the behavior.
         */
        public void remove() {
            for (ISeriesTooltip sliceTooltip : sliceTooltips) {
                sliceTooltip.removeFrom(sliceLayout);
                sliceTooltip.clear();
            }
        }

        @Override
        public void applyThemeProvider(IThemeProvider themeProvider) {
            for (ISeriesTooltip sliceTooltip : sliceTooltips) {
                sliceTooltip.applyThemeProvider(themeProvider);
            }
        }

    }

    @Override
    protected boolean isHitPointValid(HitTestInfo hitTestInfo) {
        // All three must hold. A hit that lands outside the data bounds, or an empty result, is
        // treated as a miss and the tooltip is removed.
        return !hitTestInfo.isEmpty() && hitTestInfo.isHit && hitTestInfo.isWithinDataBounds;
    }

    @Override
    public ISeriesTooltip func(IRenderableSeries element) {
        // Mapping that each slice's ProjectionCollection applies, turning every series into its
        // rollover tooltip.
        return element.getSeriesInfoProvider().getRolloverTooltip();
    }

    private static final class UpdateSliceTooltipAction implements Action2<View, PointF> {

        @Override
        public void execute(View view, PointF xyCoordinate) {
            // Existing params are reused only when Guard.as yields CanvasLayout params. Otherwise
            // fresh WRAP_CONTENT params are created, and setLayoutParams on the view triggers the
            // relayout.
            final LayoutParams sliceLayoutParams = Guard.as(view.getLayoutParams(), LayoutParams.class);
            if (sliceLayoutParams == null) {
                LayoutParams newSliceLayoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                setLayoutParams(xyCoordinate, newSliceLayoutParams);
                view.setLayoutParams(newSliceLayoutParams);
            } else {
                setLayoutParams(xyCoordinate, sliceLayoutParams);
                // Editing params in place does not relayout the view, so layout and redraw are
                // requested explicitly.
                view.requestLayout();
                view.invalidate();
            }
        }

        protected void setLayoutParams(PointF xyCoordinates, LayoutParams sliceLayoutParams) {
            // Float coordinates are truncated toward zero. For example, 12.7 becomes a left of 12.
            int left = (int) (xyCoordinates.x);
            int top = (int) (xyCoordinates.y);

            sliceLayoutParams.setLeft(left);
            sliceLayoutParams.setTop(top);
        }
    }

    private final class SliceLayout extends CanvasViewContainer {

        {
            // A ViewGroup skips onDraw by default, and the tooltip overlays are drawn there.
            setWillNotDraw(false);
        }

        public SliceLayout(Context context) {
            super(context);
        }

        @Override
        protected void layoutChildAt(View child, int l, int t, int r, int b) {
            int childMeasuredWidth = child.getMeasuredWidth();
            // Pushes the child 6 px right of and below the point. For example, with width 500 and
            // child width 120 at l=400, r=520, the shift gives 406 and 526. Because 526 > 500, the
            // child moves left by 132 to 274..394, ending 6 px left of the point.
            int offset = 6;
            l += offset;
            r += offset;
            t += offset;
            b += offset;

            // move the tooltip to the left of the point when it would overflow the right edge
            if (r > getWidth()) {
                l -= (childMeasuredWidth + 2 * offset);
                r -= (childMeasuredWidth + 2 * offset);
            }

            int layoutHeight = getHeight();

            // Bottom overflow shifts the child up. For example, with height 300, t=286 and b=336
            // become 250 and 300.
            if (b > layoutHeight) {
                int heightOffset = b - layoutHeight;
                t -= heightOffset;
                b -= heightOffset;
            }

            // Runs after the bottom clamp, so a child taller than the layout stays pinned at the
            // top.
            if (t < 0) {
                int heightOffset = -t;
                t += heightOffset;
                b += heightOffset;
            }

            super.layoutChildAt(child, l, t, r, b);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);

            if (!isAttached()) return;

            for (Slice slice : slices) {
                ProjectionCollection<ISeriesTooltip, IRenderableSeries> tooltips = slice.sliceTooltips;
                for (int i = 0, size = tooltips.size(); i < size; i++) {
                    ISeriesTooltip tooltip = tooltips.get(i);
                    // Overlays are drawn only for tooltips whose last series info lies within the
                    // data bounds.
                    boolean isWithinDataBounds = tooltip.getSeriesInfo().isWithinDataBounds;
                    if (isWithinDataBounds) {
                        tooltip.onDrawTooltipOverlay(canvas);
                    }
                }
            }
        }
    }
}

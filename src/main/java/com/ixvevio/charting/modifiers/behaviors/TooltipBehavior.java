/*
 * Builds a floating tooltip that follows the touch point. Series tooltips are derived from the
 * observed series by a projection that calls func on each series. An observer moves them in and
 * out of a vertical Tooltip container whenever the collection changes. On each update every series
 * is hit-tested under its render lock, and the tooltips of hits go into the container. The
 * container is then added to or removed from a full-size TooltipLayout on the modifier surface,
 * depending on whether any series was hit.
 */
package com.ixvevio.charting.modifiers.behaviors;

import android.content.Context;
import android.graphics.PointF;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ixvevio.charting.modifiers.IChartModifier;
import com.ixvevio.charting.modifiers.TooltipPosition;
import com.ixvevio.charting.themes.IThemeProvider;
import com.ixvevio.charting.themes.IThemeable;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.visuals.IChartModifierSurface;
import com.ixvevio.charting.visuals.layout.CanvasLayout;
import com.ixvevio.charting.visuals.layout.CanvasViewContainer;
import com.ixvevio.charting.visuals.layout.LinearViewContainer;
import com.ixvevio.charting.visuals.renderableSeries.IRenderableSeries;
import com.ixvevio.charting.visuals.renderableSeries.hitTest.HitTestInfo;
import com.ixvevio.charting.visuals.renderableSeries.tooltips.ISeriesTooltip;
import com.ixvevio.core.IServiceContainer;
import com.ixvevio.core.common.Action2;
import com.ixvevio.core.observable.CollectionChangedEventArgs;
import com.ixvevio.core.observable.ICollectionObserver;
import com.ixvevio.core.observable.ObservableCollection;
import com.ixvevio.core.observable.ProjectionCollection;

public class TooltipBehavior<T extends IChartModifier> extends TooltipBehaviorBase<T> {

    /**
     * One HitTestInfo is reused for every series and every update, so each hit test overwrites the
     * previous result.
     */
    private final HitTestInfo hitTestInfo = new HitTestInfo();

    /**
     * Set on the tooltip container; updateTooltipLayoutParams rewrites its position on each
     * update.
     */
    private CanvasLayout.LayoutParams tooltipLP = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    private CanvasLayout.LayoutParams tooltipLayoutLP = new CanvasLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    private final ProjectionCollection<ISeriesTooltip, IRenderableSeries> seriesTooltips;

    private TooltipLayout tooltipLayout;
    private Tooltip tooltip;
    private TooltipPosition tooltipPosition;

    public TooltipBehavior(Class<T> modifierType) {
        super(modifierType);
        tooltipPosition = TooltipPosition.TopRight;
        // The projection calls this behavior's func for each series, so a subclass that overrides
        // func changes which tooltip is used.
        seriesTooltips = new ProjectionCollection<ISeriesTooltip, IRenderableSeries>(this);
        seriesTooltips.addObserver(new ICollectionObserver<ISeriesTooltip>() {
            @Override
            public void onCollectionChanged(ObservableCollection<ISeriesTooltip> sender, CollectionChangedEventArgs<ISeriesTooltip> args) throws Exception {
                for (ISeriesTooltip arg : args.getOldItems()) {
                    arg.removeFrom(tooltip);
                }
                for (ISeriesTooltip arg : args.getNewItems()) {
                    arg.placeInto(tooltip);
                }
				tooltip.requestLayout();
				tooltip.invalidate();
            }
        });
    }

    public TooltipPosition getTooltipPosition(){
		return this.tooltipPosition;
	}

    public void setTooltipPosition(TooltipPosition value){
        this.tooltipPosition = value;
    }

    @Override
    protected void onObservableSeriesDrasticallyChanged() {
        // Points the projection at the new series collection; the observer above then moves
        // tooltips in and out of the container.
        seriesTooltips.setSourceCollection(getObservableSeries());
    }

	@Override
	public void attachTo(IServiceContainer parentServices) {
		super.attachTo(parentServices);

        Context context = this.parentSurface.getContext();

        IChartModifierSurface modifierSurface = parentSurface.getModifierSurface();
        // Both views need the surface context, so they are built at attach; the factory methods
        // let subclasses substitute their own views.
        tooltipLayout = createTooltipLayout(context);
        tooltip = createTooltip(context);
        // The layout joins the surface now, but the tooltip container is added to it only when a
        // hit occurs.
        modifierSurface.safeAdd(tooltipLayout, tooltipLayoutLP);
        tooltip.setLayoutParams(tooltipLP);
	}

    protected TooltipLayout createTooltipLayout(Context context) {
        return new TooltipLayout(context);
    }

    protected Tooltip createTooltip(Context context) {
        return new Tooltip(context);
    }

	@Override
	public void detach() {
		// Must run before the fields are nulled. super.detach also calls clear, which reaches
		// tryDetachTooltip again and still needs tooltipLayout.
		tryDetachTooltip();

        this.modifier.getModifierSurface().safeRemove(tooltipLayout);

		super.detach();

        this.tooltipLayout = null;
        this.tooltip = null;
	}

	@Override
    public void applyThemeProvider(IThemeProvider themeProvider) {
    	super.applyThemeProvider(themeProvider);
    	// The tooltip view exists only after attachTo, so theming is skipped while detached.
    	if (isAttached()) {
            this.tooltip.applyThemeProvider(themeProvider);
    	}
    }

    private void tryAttachTooltip() {
    	this.tooltipLayout.safeAdd(tooltip);
	}
    
    private void tryDetachTooltip() {
    	this.tooltipLayout.safeRemove(tooltip);
    	this.tooltipLayout.postInvalidate();
	}

	@Override
	public void onBeginUpdate(PointF point) {
		super.onBeginUpdate(point);
		// Runs a full update so the tooltip appears on the first touch, not only after the point
		// moves.
		onUpdate(point);
	}
	
	@Override
	public void onUpdate(PointF point) {
		super.onUpdate(point);
		
    	// The point is always recorded, but hit testing, repositioning and redraw happen only when
    	// the behavior is attached and enabled.
    	if (isAttached() && getIsEnabled()) {
            updateTooltip(point.x, point.y);
            updateTooltipLayoutParams(point);
			this.tooltip.requestLayout();
			this.tooltip.invalidate();
    	}
	}

    private void updateTooltipLayoutParams(PointF point) {
        // These defaults are passed to the layout params as alignments. Each position listed in
        // the switch zeroes one or both of them, and any other position keeps both defaults.
        int horizontalAlignment = 2;
        int verticalAlignment = 8;

        switch (tooltipPosition) {
            case BottomLeft:
                verticalAlignment = 0;
                break;
            case TopRight:
                horizontalAlignment = 0;
                break;
            case BottomRight:
                verticalAlignment = 0;
                horizontalAlignment = 0;
                break;
        }

        // Fractional coordinates are truncated; for example, 120.7 becomes 120.
        tooltipLP.setLeftWithAlignment((int)point.x, horizontalAlignment);
        tooltipLP.setTopWithAlignment((int)point.y, verticalAlignment);
    }

    @Override
	public void onEndUpdate(PointF point) {
		super.onEndUpdate(point);
		tryRemoveTooltip();
	}

	@Override
    public void clear() {
        super.clear();
        tryRemoveTooltip();
    }

    private void tryRemoveTooltip() {
    	// Each series tooltip is cleared before the container leaves the layout, so old values are
    	// not shown on the next hit.
    	for (ISeriesTooltip tt : seriesTooltips){
    		tt.clear();
    	}
		tryDetachTooltip();
	}

    protected void updateTooltip(final float x, final float y) {
        updateTooltip(new Action2<IRenderableSeries, HitTestInfo>() {
            @Override
            public void execute(IRenderableSeries series, HitTestInfo hitTestInfo) {
                series.hitTest(hitTestInfo, x, y);
            }
        });
    }

    protected final void updateTooltip(Action2<IRenderableSeries, HitTestInfo> action2) {
        // With no series tooltips, the container is removed and not cleared.
        if (seriesTooltips.isEmpty()) {
            tryDetachTooltip();
            return;
        }

        // The container is emptied so that only this pass's hits are placed back into it.
        tooltip.clear();

        boolean isAtLeastOneTooltipVisible = false;

        final int seriesTooltipsCount = seriesTooltips.size();
        for (int i = 0; i < seriesTooltipsCount; i++) {
            ISeriesTooltip seriesTooltip = seriesTooltips.get(i);

            IRenderableSeries renderableSeries = seriesTooltip.getRenderableSeries();

            // A series that fails the source-mode or data checks loses its tooltip for this pass.
            if (!isSeriesValid(renderableSeries)) {
                seriesTooltip.removeFrom(tooltip);

                seriesTooltip.clear();
                continue;
            }

            // The read lock is held while the series is hit-tested and its tooltip updated. It is
            // released in finally even if the action throws.
            IReadWriteLock lock = renderableSeries.getRenderPassDataLock();
            lock.readLock();
            final boolean isHit;
            try {
                action2.execute(renderableSeries, hitTestInfo);

                isHit = isHitPointValid(hitTestInfo);
                if (isHit) {
                    seriesTooltip.update(hitTestInfo, getUseInterpolation());
                    seriesTooltip.placeInto(tooltip);

                    seriesTooltip.requestLayout();
                    seriesTooltip.invalidate();
                }
			} finally {
                lock.readUnlock();
            }

            // Runs after the lock is released; a miss removes and clears the tooltip in the same
            // way as an invalid series.
            if (!isHit) {
                seriesTooltip.removeFrom(tooltip);

                seriesTooltip.clear();

                continue;
            }

            isAtLeastOneTooltipVisible = true;
        }

        // Example: with three series where only the second is hit, one tooltip stays in the
        // container and the container is attached; with zero hits it is detached.
        if (isAtLeastOneTooltipVisible) {
            tryAttachTooltip();
        } else {
            tryDetachTooltip();
        }
	}

    protected static class Tooltip extends LinearViewContainer implements IThemeable {
        private static final int DEFAULT_PADDING = 4;

        public Tooltip(Context context) {
            super(context);

            // Series tooltips are stacked top to bottom, with 4 pixels of padding on each side.
            setOrientation(LinearLayout.VERTICAL);
            int padding = DEFAULT_PADDING;
            setPadding(padding, padding, padding, padding);
        }

        @Override
        public void applyThemeProvider(IThemeProvider themeProvider) {
        }
    }

    /**
     * Offsets the tooltip from the touch point and keeps it inside the layout bounds.
     */
    protected static class TooltipLayout extends CanvasViewContainer {
        public TooltipLayout(Context context) {
            super(context);
        }

        @Override
        protected void layoutChildAt(View child, int childLeft, int childTop, int childRight, int childBottom) {
            // Example: a layout of width 500 and a child 100 wide spanning 450 to 550. The 6-unit
            // margin shifts it to 456 to 556, which overflows, so both edges move back by 112 to
            // 344 to 444. That puts the tooltip left of the point with the same gap. A child that
            // runs past the bottom is moved up by the overflow, then a negative top is pushed back
            // to 0. If the child is taller than the layout, the top check is applied last and
            // wins.
            int childWidth = child.getMeasuredWidth();
            float margin = TooltipBehaviorBase.CURSOR_XY_OFFSET;

            childLeft += margin;
            childRight += margin;

            if (childRight > getWidth()) {
               childLeft -= (childWidth + 2 * margin);
               childRight -= (childWidth + 2 * margin);
            }

            int height = getHeight();
            if (childBottom > height) {
                int diff = childBottom - height;

                childTop -= diff;
                childBottom -= diff;
            }

            if (childTop < 0) {
                int diff = -childTop;

                childTop += diff;
                childBottom += diff;
            }

            super.layoutChildAt(child, childLeft, childTop, childRight, childBottom);
        }
    }
}

/*
 * Lays out and draws an axis as two side-by-side areas, one for tick marks and one for tick
 * labels, using one of four side-specific arrangements chosen from the axis alignment and the
 * center-axis flag. recreateRendererComponents picks the label component, the tick component and
 * the matching strategy. measure sums the two components' sizes into the desired size. onLayout
 * lets the strategy place both areas inside the available rect and then sizes each component to
 * its area, and onDraw draws each component through one shared region wrapper bound to its area.
 * The components must exist before measure, layout, draw or surface-change calls, and
 * onAxisLayoutChanged rebuilds them when attached.
 */
package com.ixvevio.charting.visuals.axes;

import android.graphics.Rect;
import android.view.Gravity;

import com.ixvevio.drawing.common.IAssetManager2D;
import com.ixvevio.drawing.common.IRenderContext2D;
import com.ixvevio.drawing.common.RegionRenderContextWrapper;

final class DefaultAxisRenderer extends AxisRendererBase implements IAxisRenderer {
    /**
     * Filled by the current strategy in onLayout and read again in onDraw as the region for the
     * tick component, so a layout pass must run before the first draw.
     */
    private final Rect ticksRect = new Rect();
    private final Rect labelsRect = new Rect();
    /**
     * One wrapper serves both draw passes, so each onBeginDrawing must be closed by onEndDrawing
     * before it is rebound to the next rect.
     */
    private final RegionRenderContextWrapper renderContextWrapper = new RegionRenderContextWrapper();

    private AxisTickLabelsRendererComponent labelsComponent;
    private AxisTicksRendererComponent ticksComponent;
    private RenderingStrategy currentRenderingStrategy;

    /**
     * Sum of both components along each dimension; for example, labels 40 wide and ticks 8 wide
     * give a desired width of 48.
     */
    private int desiredWidth;
    private int desiredHeight;

    @Override
    protected void recreateRendererComponents(IAxis axis) {
        final AxisAlignment axisAlignment = axis.getAxisAlignment();
        // A center axis reverses the side, so Left alignment uses the right strategy and Top uses
        // the bottom strategy, and Auto falls back to top for X and left for Y. A non-center axis
        // keeps its side, with Auto giving bottom for X and right for Y. A null alignment makes
        // the enum switch throw.
        if (axis.isCenterAxis()) {
            switch (axisAlignment) {
                case Left:
                    setRightRenderingStrategy();
                    break;
                case Right:
                    setLeftRenderingStrategy();
                    break;
                case Top:
                    setBottomRenderingStrategy();
                    break;
                case Bottom:
                    setTopRenderingStrategy();
                    break;
                case Auto:
                    if (axis.isXAxis())
                        setTopRenderingStrategy();
                    else
                        setLeftRenderingStrategy();
                    break;
            }
        } else {
            switch (axisAlignment) {
                case Left:
                    setLeftRenderingStrategy();
                    break;
                case Right:
                    setRightRenderingStrategy();
                    break;
                case Top:
                    setTopRenderingStrategy();
                    break;
                case Bottom:
                    setBottomRenderingStrategy();
                    break;
                case Auto:
                    if (axis.isXAxis())
                        setBottomRenderingStrategy();
                    else
                        setRightRenderingStrategy();
                    break;
            }
        }
    }

    /**
     * Ticks hug the top edge of the area and labels sit under them, matching the gravities in
     * BOTTOM_RENDERING_STRATEGY.
     */
    private void setBottomRenderingStrategy() {
        labelsComponent = new AxisTickLabelsRendererComponent.HorizontalAxisTickLabelsRendererComponent();
        ticksComponent = new AxisTicksRendererComponent.TopAlignedAxisTicksRendererComponent();

        currentRenderingStrategy = BOTTOM_RENDERING_STRATEGY;
    }

    private void setTopRenderingStrategy() {
        labelsComponent = new AxisTickLabelsRendererComponent.HorizontalAxisTickLabelsRendererComponent();
        ticksComponent = new AxisTicksRendererComponent.BottomAlignedAxisTicksRendererComponent();

        currentRenderingStrategy = TOP_RENDERING_STRATEGY;
    }

    /**
     * Ticks hug the left edge and labels the right edge, matching RIGHT_RENDERING_STRATEGY.
     */
    private void setRightRenderingStrategy() {
        labelsComponent = new AxisTickLabelsRendererComponent.VerticalAxisTickLabelsRendererComponent();
        ticksComponent = new AxisTicksRendererComponent.LeftAlignedAxisTicksRendererComponent();

        currentRenderingStrategy = RIGHT_RENDERING_STRATEGY;
    }

    private void setLeftRenderingStrategy() {
        labelsComponent = new AxisTickLabelsRendererComponent.VerticalAxisTickLabelsRendererComponent();
        ticksComponent = new AxisTicksRendererComponent.RightAlignedAxisTicksRendererComponent();

        currentRenderingStrategy = LEFT_RENDERING_STRATEGY;
    }

    @Override
    protected void disposeRendererComponents() {
        // The strategy is also cleared, so onLayout fails until recreateRendererComponents runs
        // again rather than mixing a stale strategy with new components.
        tryDispose(labelsComponent);
        tryDispose(ticksComponent);

        labelsComponent = null;
        ticksComponent = null;
        currentRenderingStrategy = null;
    }

    @Override
    public void onAxisLayoutChanged() {
        // When not attached nothing is rebuilt. Otherwise the old components are disposed before
        // they are replaced, so a changed alignment or center flag takes effect on the next
        // measure.
        if (isAttached()) {
            disposeRendererComponents();
            recreateRendererComponents(axis);
        }
    }

    @Override
    public void onRenderSurfaceChanged() {
        labelsComponent.onRenderSurfaceChanged();
        ticksComponent.onRenderSurfaceChanged();
    }

    @Override
    public void measure() {
        labelsComponent.measure(axis);
        ticksComponent.measure(axis);

        desiredWidth = labelsComponent.getMeasuredWidth() + ticksComponent.getMeasuredWidth();
        desiredHeight = labelsComponent.getMeasuredHeight() + ticksComponent.getMeasuredHeight();
    }

    @Override
    public final int getDesiredWidth() {
        return desiredWidth;
    }

    @Override
    public final int getDesiredHeight() {
        return desiredHeight;
    }

    @Override
    public void onLayout(IAssetManager2D assetManager, Rect availableSize) {
        // The strategy must fill both rects before the components arrange, because they are sized
        // from those rects. Example for the left strategy with availableSize (0,0,50,400), ticks 8
        // wide and labels 40 wide: ticks get (42,0,50,400) and labels get (0,0,40,400).
        currentRenderingStrategy.arrange(axis, labelsComponent, ticksComponent, labelsRect, ticksRect, availableSize);

        // Components receive only a width and height; where they sit is carried by the rects,
        // which onDraw passes to the wrapper.
        ticksComponent.arrange(ticksRect.width(), ticksRect.height(), axis);
        labelsComponent.arrange(labelsRect.width(), labelsRect.height(), axis);
    }

    @Override
    public void onDraw(IRenderContext2D renderContext, IAssetManager2D assetManager) {
        // Ticks are drawn before labels, each limited to the region computed in onLayout.
        renderContextWrapper.onBeginDrawing(renderContext, ticksRect, false);
        ticksComponent.onDraw(renderContextWrapper, assetManager);
        renderContextWrapper.onEndDrawing();

        renderContextWrapper.onBeginDrawing(renderContext, labelsRect, false);
        labelsComponent.onDraw(renderContextWrapper, assetManager);
        renderContextWrapper.onEndDrawing();
    }

    /**
     * Fills labelsRect and ticksRect inside availableSize from the components' measured sizes.
     */
    private interface RenderingStrategy {
        void arrange(IAxis axis, AxisTickLabelsRendererComponent labelsComponent, AxisTicksRendererComponent ticksComponent, Rect labelsRect, Rect ticksRect, Rect availableSize);
    }

    /**
     * Both areas take the full available height at their measured widths; labels are pinned to the
     * left edge and ticks to the right edge.
     */
    private static final RenderingStrategy LEFT_RENDERING_STRATEGY = new RenderingStrategy() {
        private static final int LABELS_GRAVITY = Gravity.FILL_VERTICAL | Gravity.LEFT;
        private static final int TICKS_GRAVITY = Gravity.FILL_VERTICAL | Gravity.RIGHT;

        @Override
        public void arrange(IAxis axis, AxisTickLabelsRendererComponent labelsComponent, AxisTicksRendererComponent ticksComponent, Rect labelsRect, Rect ticksRect, Rect availableSize) {
            Gravity.apply(TICKS_GRAVITY, ticksComponent.getMeasuredWidth(), ticksComponent.getMeasuredHeight(), availableSize, ticksRect);
            Gravity.apply(LABELS_GRAVITY, labelsComponent.getMeasuredWidth(), labelsComponent.getMeasuredHeight(), availableSize, labelsRect);
        }
    };

    private static final RenderingStrategy RIGHT_RENDERING_STRATEGY = new RenderingStrategy() {
        private static final int LABELS_GRAVITY = Gravity.FILL_VERTICAL | Gravity.RIGHT;
        private static final int TICKS_GRAVITY = Gravity.FILL_VERTICAL | Gravity.LEFT;

        @Override
        public void arrange(IAxis axis, AxisTickLabelsRendererComponent labelsComponent, AxisTicksRendererComponent ticksComponent, Rect labelsRect, Rect ticksRect, Rect availableSize) {
            Gravity.apply(TICKS_GRAVITY, ticksComponent.getMeasuredWidth(), ticksComponent.getMeasuredHeight(), availableSize, ticksRect);
            Gravity.apply(LABELS_GRAVITY, labelsComponent.getMeasuredWidth(), labelsComponent.getMeasuredHeight(), availableSize, labelsRect);
        }
    };

    /**
     * Both areas take the full available width at their measured heights; labels are pinned to the
     * top edge and ticks to the bottom edge.
     */
    private static final RenderingStrategy TOP_RENDERING_STRATEGY = new RenderingStrategy() {
        private static final int LABELS_GRAVITY = Gravity.FILL_HORIZONTAL | Gravity.TOP;
        private static final int TICKS_GRAVITY = Gravity.FILL_HORIZONTAL | Gravity.BOTTOM;

        @Override
        public void arrange(IAxis axis, AxisTickLabelsRendererComponent labelsComponent, AxisTicksRendererComponent ticksComponent, Rect labelsRect, Rect ticksRect, Rect availableSize) {
            Gravity.apply(TICKS_GRAVITY, ticksComponent.getMeasuredWidth(), ticksComponent.getMeasuredHeight(), availableSize, ticksRect);
            Gravity.apply(LABELS_GRAVITY, labelsComponent.getMeasuredWidth(), labelsComponent.getMeasuredHeight(), availableSize, labelsRect);
        }
    };

    /**
     * Mirror of the top strategy: labels at the bottom edge, ticks at the top edge, both spanning
     * the full width.
     */
    private static final RenderingStrategy BOTTOM_RENDERING_STRATEGY = new RenderingStrategy() {
        private static final int LABELS_GRAVITY = Gravity.FILL_HORIZONTAL | Gravity.BOTTOM;
        private static final int TICKS_GRAVITY = Gravity.FILL_HORIZONTAL | Gravity.TOP;

        @Override
        public void arrange(IAxis axis, AxisTickLabelsRendererComponent labelsComponent, AxisTicksRendererComponent ticksComponent, Rect labelsRect, Rect ticksRect, Rect availableSize) {
            Gravity.apply(TICKS_GRAVITY, ticksComponent.getMeasuredWidth(), ticksComponent.getMeasuredHeight(), availableSize, ticksRect);
            Gravity.apply(LABELS_GRAVITY, labelsComponent.getMeasuredWidth(), labelsComponent.getMeasuredHeight(), availableSize, labelsRect);
        }
    };
}

/*
 * Lays out a chart surface by splitting its padded area into a central plot rectangle and eight
 * axis bands, an outer and an inner band on each side. Axes are routed to one of eight layout
 * strategies by their alignment, their center-axis flag and their X/Y role, and attaching,
 * detaching and placement changes all share that routing. onLayoutChart first has every strategy
 * measure into a shared ChartLayoutState, then derives the center rectangle from those sizes, lays
 * out the series, annotation and modifier areas, and places each band's axes. The nested Builder
 * supplies a default strategy per band, and any of them can be replaced before building.
 */
package com.ixvevio.charting.layoutManagers;

import com.ixvevio.charting.visuals.IIxveVioSurface;
import com.ixvevio.charting.visuals.axes.AxisAlignment;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.framework.IUpdateSuspender;
import com.ixvevio.core.utility.IxveVioDebugLogger;

public class DefaultLayoutManager extends LayoutManagerBase
{
    /**
     * Scratch sizes read after the eight measureAxes calls to size the center and inner bands; it
     * lives across calls and is cleared at the end of every layout pass so one pass's sizes never
     * feed the next.
     */
    private final ChartLayoutState chartLayoutState = new ChartLayoutState();
    /**
     * Outer strategies place axes in bands between the surface padding and the center rectangle;
     * the inner ones below place axes inside the center rectangle.
     */
    public final IAxisLayoutStrategy leftOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy rightOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy topOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy bottomOuterAxesLayoutStrategy;
    public final IAxisLayoutStrategy leftInnerAxesLayoutStrategy;
    public final IAxisLayoutStrategy rightInnerAxesLayoutStrategy;
    public final IAxisLayoutStrategy topInnerAxesLayoutStrategy;
    public final IAxisLayoutStrategy bottomInnerLayoutStrategy;

    /**
     * Strategies are stored as given with no null check; onLayoutChart calls every one of them, so
     * each must be non-null.
     */
    public DefaultLayoutManager(final IAxisLayoutStrategy leftOuterAxesLayoutStrategy,
                                final IAxisLayoutStrategy rightOuterAxesLayoutStrategy,
                                final IAxisLayoutStrategy topOuterAxesLayoutStrategy,
                                final IAxisLayoutStrategy bottomOuterAxesLayoutStrategy,
                                final IAxisLayoutStrategy leftInnerAxesLayoutStrategy,
                                final IAxisLayoutStrategy rightInnerAxesLayoutStrategy,
                                final IAxisLayoutStrategy topInnerAxesLayoutStrategy,
                                final IAxisLayoutStrategy bottomInnerLayoutStrategy)
    {
        this.leftOuterAxesLayoutStrategy = leftOuterAxesLayoutStrategy;
        this.rightOuterAxesLayoutStrategy = rightOuterAxesLayoutStrategy;
        this.topOuterAxesLayoutStrategy = topOuterAxesLayoutStrategy;
        this.bottomOuterAxesLayoutStrategy = bottomOuterAxesLayoutStrategy;
        this.leftInnerAxesLayoutStrategy = leftInnerAxesLayoutStrategy;
        this.rightInnerAxesLayoutStrategy = rightInnerAxesLayoutStrategy;
        this.topInnerAxesLayoutStrategy = topInnerAxesLayoutStrategy;
        this.bottomInnerLayoutStrategy = bottomInnerLayoutStrategy;
    }

    @Override
    public void attachAxis(final IAxis axis, final boolean isXAxis)
    {
        // Routing runs before setIsXAxis, so it uses the isXAxis argument rather than the axis's
        // own flag, which is not yet set here.
        addToAxisContainer(axis, axis.getAxisAlignment(), axis.isCenterAxis(), isXAxis);
        axis.attachTo(services);
        axis.setIsXAxis(isXAxis);
    }

    private void addToAxisContainer(final IAxis axis,
            final AxisAlignment axisAlignment,
            final boolean isCenterAxis,
            final boolean isXAxis)
    {
        // Null when the manager has no surface or the alignment matches no case; the axis is then
        // left out of every strategy.
        final IAxisLayoutStrategy axisContainer = getLayoutStrategyFor(axisAlignment, isCenterAxis, isXAxis);
        if(axisContainer != null)
        {
            axisContainer.addAxis(axis);
        }
    }

    private IAxisLayoutStrategy getLayoutStrategyFor(
            final AxisAlignment axisAlignment,
            final boolean isCenterAxis,
            final boolean isXAxis)
    {
        final IIxveVioSurface parentSurface = this.parentSurface;
        // Before attachTo or after detach there is no surface, so no axis can be added to or
        // removed from any strategy.
        if (parentSurface == null)
        {
            return null;
        }

        IAxisLayoutStrategy axisContainer = null;

        // Center axes go to the inner strategies, all others to the outer ones.
        if (isCenterAxis)
        {
            switch (axisAlignment)
            {
            case Left:
                axisContainer = leftInnerAxesLayoutStrategy;
                break;
            case Right:
                axisContainer = rightInnerAxesLayoutStrategy;
                break;
            case Top:
                axisContainer = topInnerAxesLayoutStrategy;
                break;
            case Bottom:
                axisContainer = bottomInnerLayoutStrategy;
                break;
            // Auto picks by role: a center X axis goes to the bottom inner band, a center Y axis
            // to the right inner band.
            case Auto:
                axisContainer = isXAxis ? bottomInnerLayoutStrategy : rightInnerAxesLayoutStrategy;
                break;
            }
        }
        else
        {
            switch (axisAlignment)
            {
            case Left:
                axisContainer = leftOuterAxesLayoutStrategy;
                break;
            case Right:
                axisContainer = rightOuterAxesLayoutStrategy;
                break;
            case Top:
                axisContainer = topOuterAxesLayoutStrategy;
                break;
            case Bottom:
                axisContainer = bottomOuterAxesLayoutStrategy;
                break;
            // Same rule for outer bands: a non-center X axis with Auto goes to the bottom outer
            // strategy, a Y axis to the right outer one.
            case Auto:
                axisContainer = isXAxis ? bottomOuterAxesLayoutStrategy : rightOuterAxesLayoutStrategy;
                break;
            }
        }

        return axisContainer;
    }

    @Override
    public void detachAxis(final IAxis axis)
    {
        // The lookup uses the axis's current alignment and center flag, so they must still match
        // the values it was added under; onAxisPlacementChanged keeps the two in step.
        removeFromAxisContainer(axis, axis.getAxisAlignment(), axis.isCenterAxis(), axis.isXAxis());
        axis.detach();
    }

    private void removeFromAxisContainer(final IAxis axis,
            final AxisAlignment axisAlignment,
            final boolean isCenterAxis,
            boolean isXAxis)
    {
        final IAxisLayoutStrategy axisContainer = getLayoutStrategyFor(axisAlignment, isCenterAxis, isXAxis);

        if (axisContainer != null)
        {
            axisContainer.removeAxis(axis);
        }
    }

    @Override
    public void onAxisPlacementChanged(final IAxis axis,
            final AxisAlignment oldAxisAlignment,
            final boolean oldCenterAxis,
            final AxisAlignment newAxisAlignment,
            final boolean newCenterAxis)
    {
        // Updates stay suspended while the axis moves between strategies and resume when the try
        // block exits, including on an exception.
        try (IUpdateSuspender ignored = axis.suspendUpdates())
        {
            // The X/Y role is unaffected by placement, so the same flag is used to find both the
            // old and the new strategy.
            final boolean isXAxis = axis.isXAxis();
            // The old alignment and center flag locate the strategy the axis currently sits in;
            // removal comes first so it is never held by two strategies.
            removeFromAxisContainer(axis, oldAxisAlignment, oldCenterAxis, isXAxis);
            addToAxisContainer(axis, newAxisAlignment, newCenterAxis, isXAxis);
            notifyOnAxisAlignmentChanged(axis, oldAxisAlignment, newAxisAlignment);
        }
        catch (Exception e)
        {
            // Failures are logged, not rethrown; if adding fails after removal, the axis is left
            // in no strategy.
            IxveVioDebugLogger.instance().handleException(e);
        }
    }

    /**
     * Lower bound in pixels for each dimension of the center rectangle.
     */
    private static final int MIN_VIEWPORT_SIZE = 10;

    @Override
    public Size onLayoutChart(int width, int height)
    {
        // Unattached managers measure nothing and return Size.Empty.
        if (isAttached())
        {
            final int paddingRightPx = parentSurface.getPaddingRight();
            final int paddingLeftPx = parentSurface.getPaddingLeft();
            final int paddingTopPx = parentSurface.getPaddingTop();
            final int paddingBottomPx = parentSurface.getPaddingBottom();

            // Example: width 800 with left and right padding 10 each gives availableWidth 780.
            final int availableWidth = width - paddingLeftPx - paddingRightPx;
            final int availableHeight = height - paddingTopPx - paddingBottomPx;

            try
            {
                // Every band is measured before anything is laid out, because the center rectangle
                // depends on the sizes of all eight bands.
                topOuterAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, this.chartLayoutState);
                bottomOuterAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, this.chartLayoutState);

                leftOuterAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, this.chartLayoutState);
                rightOuterAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, this.chartLayoutState);

                leftInnerAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, this.chartLayoutState);
                rightInnerAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, this.chartLayoutState);

                topInnerAxesLayoutStrategy.measureAxes(availableWidth, availableHeight, this.chartLayoutState);
                bottomInnerLayoutStrategy.measureAxes(availableWidth, availableHeight, this.chartLayoutState);

                // The center must fit both inner bands side by side; e.g. inner left 30 and inner
                // right 0 give max(30, 10) = 30.
                final int minInnerW = Math.max(this.chartLayoutState.leftInnerAreaSize + this.chartLayoutState.rightInnerAreaSize, MIN_VIEWPORT_SIZE);
                final int minInnerH = Math.max(this.chartLayoutState.topInnerAreaSize + this.chartLayoutState.bottomInnerAreaSize, MIN_VIEWPORT_SIZE);

                // May go below zero when the outer bands exceed the space; e.g. 780 - 50 - 40 =
                // 690 for outer left 50 and outer right 40.
                final int centerW = availableWidth - this.chartLayoutState.leftOuterAreaSize - this.chartLayoutState.rightOuterAreaSize;
                final int centerH = availableHeight - this.chartLayoutState.topOuterAreaSize - this.chartLayoutState.bottomOuterAreaSize;

                final int centerLeft = paddingLeftPx + this.chartLayoutState.leftOuterAreaSize;
                // A center narrower than the minimum is widened to it, so the right band and
                // outerRight can run past width minus right padding; e.g. centerW 5 with minInnerW
                // 30 gives centerRight = centerLeft + 30.
                final int centerRight = centerLeft + (centerW >= minInnerW ? centerW : minInnerW);
                final int outerRight = centerRight + this.chartLayoutState.rightOuterAreaSize;
                final int centerTop = paddingTopPx + this.chartLayoutState.topOuterAreaSize;
                final int centerBottom = centerTop + (centerH >= minInnerH ? centerH : minInnerH);
                final int outerBottom = centerBottom + this.chartLayoutState.bottomOuterAreaSize;

                // The series, annotation and modifier areas get the center rectangle before any
                // axis is placed.
                layoutChartCenter(centerLeft, centerTop, centerRight, centerBottom);

                // outer axes fill the bands between the padding and the chart center
                leftOuterAxesLayoutStrategy.layoutAxes(paddingLeftPx, centerTop, centerLeft, centerBottom);
                // The side bands span only the center's height and the top and bottom bands only
                // its width, so the corners hold no axis band.
                rightOuterAxesLayoutStrategy.layoutAxes(centerRight, centerTop, outerRight, centerBottom);
                topOuterAxesLayoutStrategy.layoutAxes(centerLeft, paddingTopPx, centerRight, centerTop);
                bottomOuterAxesLayoutStrategy.layoutAxes(centerLeft, centerBottom, centerRight, outerBottom);

                // inner axes are placed inside the chart center
                final int lastAxisCentreLeft = centerLeft + chartLayoutState.leftInnerAreaSize;
                // Inner band edges are measured inward from the center's edges; e.g. centerLeft 60
                // and inner left 30 give 90.
                final int lastAxisCentreRight = centerRight - chartLayoutState.rightInnerAreaSize;
                final int lastAxisCentreTop = centerTop + chartLayoutState.topInnerAreaSize;
                final int lastAxisCentreBottom = centerBottom - chartLayoutState.bottomInnerAreaSize;

                // The left and right inner bands span the full center height and so overlap the
                // top and bottom inner bands at the corners.
                leftInnerAxesLayoutStrategy.layoutAxes(centerLeft, centerTop, lastAxisCentreLeft, centerBottom);
                rightInnerAxesLayoutStrategy.layoutAxes(lastAxisCentreRight, centerTop, centerRight, centerBottom);
                topInnerAxesLayoutStrategy.layoutAxes(centerLeft, centerTop, centerRight, lastAxisCentreTop);
                bottomInnerLayoutStrategy.layoutAxes(centerLeft, lastAxisCentreBottom, centerRight, centerBottom);

                // The result is the center rectangle alone, excluding padding and outer bands;
                // e.g. 690 wide when centerW 690 meets the minimum.
                return new Size(centerRight - centerLeft, centerBottom - centerTop);
            }
            finally
            {
                // Runs even when a strategy throws, so stale sizes cannot reach the next pass.
                this.chartLayoutState.clear();
            }
        }

        return Size.Empty;
    }

    /**
     * Starts with a default strategy for every band; each setter replaces one and returns the
     * builder for chaining, with no null check.
     */
    public static final class Builder
    {
        private IAxisLayoutStrategy leftOuterAxesLayoutStrategy;
        private IAxisLayoutStrategy rightOuterAxesLayoutStrategy;
        private IAxisLayoutStrategy topOuterAxesLayoutStrategy;
        private IAxisLayoutStrategy bottomOuterAxesLayoutStrategy;
        private IAxisLayoutStrategy leftInnerAxesLayoutStrategy;
        private IAxisLayoutStrategy rightInnerAxesLayoutStrategy;
        private IAxisLayoutStrategy topInnerAxesLayoutStrategy;
        private IAxisLayoutStrategy bottomInnerLayoutStrategy;

        public Builder()
        {
            this.leftOuterAxesLayoutStrategy = new LeftAlignmentOuterAxisLayoutStrategy();
            this.rightOuterAxesLayoutStrategy = new RightAlignmentOuterAxisLayoutStrategy();
            this.topOuterAxesLayoutStrategy = new TopAlignmentOuterAxisLayoutStrategy();
            this.bottomOuterAxesLayoutStrategy = new BottomAlignmentOuterAxisLayoutStrategy();
            this.leftInnerAxesLayoutStrategy = new LeftAlignmentInnerAxisLayoutStrategy();
            this.rightInnerAxesLayoutStrategy = new RightAlignmentInnerAxisLayoutStrategy();
            this.topInnerAxesLayoutStrategy = new TopAlignmentInnerAxisLayoutStrategy();
            this.bottomInnerLayoutStrategy = new BottomAlignmentInnerAxisLayoutStrategy();
        }

        /**
         * Each call creates a new manager but passes the builder's current strategy instances, so
         * managers built from one builder share those strategy objects.
         */
        public DefaultLayoutManager build()
        {
            return new DefaultLayoutManager(leftOuterAxesLayoutStrategy,
                    rightOuterAxesLayoutStrategy,
                    topOuterAxesLayoutStrategy,
                    bottomOuterAxesLayoutStrategy,
                    leftInnerAxesLayoutStrategy,
                    rightInnerAxesLayoutStrategy,
                    topInnerAxesLayoutStrategy,
                    bottomInnerLayoutStrategy);
        }

        public Builder setLeftOuterAxesLayoutStrategy(final IAxisLayoutStrategy leftOuterAxesLayoutStrategy)
        {
            this.leftOuterAxesLayoutStrategy = leftOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setRightOuterAxesLayoutStrategy(final IAxisLayoutStrategy rightOuterAxesLayoutStrategy)
        {
            this.rightOuterAxesLayoutStrategy = rightOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setTopOuterAxesLayoutStrategy(final IAxisLayoutStrategy topOuterAxesLayoutStrategy)
        {
            this.topOuterAxesLayoutStrategy = topOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setBottomOuterAxesLayoutStrategy(final IAxisLayoutStrategy bottomOuterAxesLayoutStrategy)
        {
            this.bottomOuterAxesLayoutStrategy = bottomOuterAxesLayoutStrategy;
            return this;
        }

        public Builder setLeftInnerAxesLayoutStrategy(final IAxisLayoutStrategy leftInnerAxesLayoutStrategy)
        {
            this.leftInnerAxesLayoutStrategy = leftInnerAxesLayoutStrategy;
            return this;
        }

        public Builder setRightInnerAxesLayoutStrategy(final IAxisLayoutStrategy rightInnerAxesLayoutStrategy)
        {
            this.rightInnerAxesLayoutStrategy = rightInnerAxesLayoutStrategy;
            return this;
        }

        public Builder setTopInnerAxesLayoutStrategy(final IAxisLayoutStrategy topInnerAxesLayoutStrategy)
        {
            this.topInnerAxesLayoutStrategy = topInnerAxesLayoutStrategy;
            return this;
        }

        public Builder setBottomInnerLayoutStrategy(final IAxisLayoutStrategy bottomInnerLayoutStrategy)
        {
            this.bottomInnerLayoutStrategy = bottomInnerLayoutStrategy;
            return this;
        }
    }
}

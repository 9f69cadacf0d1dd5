/*
 * Keeps the left and right outer axis areas of several chart surfaces at one shared width so that
 * their plot areas line up in a vertical stack. addSurfaceToGroup wraps a surface's
 * DefaultLayoutManager in a SynchronizedLayoutManager whose left and right outer strategies report
 * each measured size into the group maps. The group keeps the largest size per side, and every
 * strategy then widens its own area to that maximum. After each member's layout pass, every member
 * is checked, and any surface whose last applied size differs from the group maximum is
 * invalidated so it lays out again; removeSurfaceFromGroup puts the wrapped manager back.
 */
package com.ixvevio.charting.visuals.synchronization;

import com.ixvevio.charting.layoutManagers.ChartLayoutState;
import com.ixvevio.charting.layoutManagers.DefaultLayoutManager;
import com.ixvevio.charting.layoutManagers.LeftAlignmentOuterAxisLayoutStrategy;
import com.ixvevio.charting.layoutManagers.RightAlignmentOuterAxisLayoutStrategy;
import com.ixvevio.charting.visuals.IxveVioSurface;
import com.ixvevio.core.common.Size;
import com.ixvevio.core.utility.Guard;

import java.util.ArrayList;
import java.util.HashMap;

public class IxveVioVerticalGroup {
    private final ArrayList<SynchronizedLayoutManager> layoutManagers;
    /**
     * Maps each member's right strategy to the natural right outer size it last reported;
     * groupRightSize is the largest value here.
     */
    private final HashMap<SynchronizedRightAlignedOuterLayoutStrategy, Integer> rightAlignedOuterLayoutStrategies;
    private final HashMap<SynchronizedLeftAlignedOuterLayoutStrategy, Integer> leftAlignedOuterLayoutStrategies;
    /**
     * Largest left outer size reported by any member, 0 while none has measured; each left
     * strategy applies max(own size, this value).
     */
    private int groupLeftSize;
    private int groupRightSize;

    public IxveVioVerticalGroup() {
        layoutManagers = new ArrayList<>();
        rightAlignedOuterLayoutStrategies = new HashMap<>();
        leftAlignedOuterLayoutStrategies = new HashMap<>();
    }

    /**
     * New entries start at 0, so a surface that has not measured yet cannot raise the group
     * maximum.
     */
    public void addSurfaceToGroup(IxveVioSurface surface) {
        SynchronizedLeftAlignedOuterLayoutStrategy synchronizedLeftAlignedOuterLayoutStrategy = new SynchronizedLeftAlignedOuterLayoutStrategy();
        SynchronizedRightAlignedOuterLayoutStrategy synchronizedRightAlignedOuterLayoutStrategy = new SynchronizedRightAlignedOuterLayoutStrategy();
        // The surface's current layout manager is expected to be a DefaultLayoutManager; its top,
        // bottom and inner strategies are reused by the wrapper.
        DefaultLayoutManager defaultLayoutManager = Guard.instanceOf(surface.getLayoutManager(), DefaultLayoutManager.class);
        final SynchronizedLayoutManager synchronizedLayoutManager = new SynchronizedLayoutManager(
                defaultLayoutManager,
                synchronizedLeftAlignedOuterLayoutStrategy,
                synchronizedRightAlignedOuterLayoutStrategy);
        leftAlignedOuterLayoutStrategies.put(synchronizedLeftAlignedOuterLayoutStrategy, 0);
        rightAlignedOuterLayoutStrategies.put(synchronizedRightAlignedOuterLayoutStrategy, 0);
        layoutManagers.add(synchronizedLayoutManager);

        // The wrapper is installed only after the maps and list hold its entries, so its first
        // layout already reports into the group.
        surface.setLayoutManager(synchronizedLayoutManager);
    }

    public void removeSurfaceFromGroup(IxveVioSurface surface) {
        // The surface's manager must be the wrapper that addSurfaceToGroup installed, because its
        // strategies are the keys to remove.
        SynchronizedLayoutManager synchronizedLayoutManager = Guard.instanceOf(surface.getLayoutManager(), SynchronizedLayoutManager.class);
        leftAlignedOuterLayoutStrategies.remove(synchronizedLayoutManager.synchronizedLeftAlignedOuterLayoutStrategy);
        rightAlignedOuterLayoutStrategies.remove(synchronizedLayoutManager.synchronizedRightAlignedOuterLayoutStrategy);
        layoutManagers.remove(synchronizedLayoutManager);
        // Hands the surface back its original manager with its original left and right outer
        // strategies.
        surface.setLayoutManager(synchronizedLayoutManager.defaultLayoutManager);
    }

    private void onLeftSizeChanged(SynchronizedLeftAlignedOuterLayoutStrategy strategy, int leftSize) {
        leftAlignedOuterLayoutStrategies.put(strategy, leftSize);
        // Recomputes over all members, not just this one; for example, reports of 40, 55 and 30
        // give 55, and a later report of 20 from the 55 member drops it to 40.
        groupLeftSize = calculateMaxGroupSize(leftAlignedOuterLayoutStrategies);
    }

    private void onRightSizeChanged(SynchronizedRightAlignedOuterLayoutStrategy strategy, int size) {
        rightAlignedOuterLayoutStrategies.put(strategy, size);
        groupRightSize = calculateMaxGroupSize(rightAlignedOuterLayoutStrategies);
    }

    /**
     * Returns 0 for an empty map, and since max starts at 0 a negative size never wins.
     */
    private static int calculateMaxGroupSize(HashMap<?, Integer> axesContainer) {
        int max = 0;
        for (Integer size : axesContainer.values()) {
            max = Math.max(max, size);
        }
        return max;
    }

    /**
     * Runs after any one member lays out, so every member, not only that one, compares itself with
     * the new group sizes.
     */
    private void synchronizeAxisSizes() {
        for (SynchronizedLayoutManager layoutManager : layoutManagers) {
            layoutManager.trySynchronizeLayouts();
        }
    }

    private class SynchronizedRightAlignedOuterLayoutStrategy extends RightAlignmentOuterAxisLayoutStrategy {

        private int lastRightOuterAreaSize;

        @Override
        public void measureAxes(int parentWidth, int parentHeight, ChartLayoutState state) {
            super.measureAxes(parentWidth, parentHeight, state);
            // The natural size is reported before widening, so the map tracks what each member
            // needs itself rather than a value already padded up to the old maximum.
            onRightSizeChanged(this, state.rightOuterAreaSize);
            // Example: own size 30 and group size 55 give 55 in both the layout state and
            // lastRightOuterAreaSize, which trySynchronizeLayouts later compares.
            lastRightOuterAreaSize = state.rightOuterAreaSize = Math.max(state.rightOuterAreaSize, groupRightSize);
        }
    }

    private class SynchronizedLeftAlignedOuterLayoutStrategy extends LeftAlignmentOuterAxisLayoutStrategy {
        private int lastLeftOuterAreaSize;

        @Override
        public void measureAxes(int parentWidth, int parentHeight, ChartLayoutState layoutState) {
            super.measureAxes(parentWidth, parentHeight, layoutState);
            // As on the right side, the unpadded size is reported first.
            onLeftSizeChanged(this, layoutState.leftOuterAreaSize);
            // Because this strategy's own size has just entered the map, the group size is at
            // least that size, so the stored value equals groupLeftSize right after measuring.
            lastLeftOuterAreaSize = layoutState.leftOuterAreaSize = Math.max(layoutState.leftOuterAreaSize, groupLeftSize);

        }
    }

    /**
     * Same layout as the wrapped manager except that the left and right outer strategies are
     * swapped for synchronized ones; the wrapped manager is kept for restoring.
     */
    private class SynchronizedLayoutManager extends DefaultLayoutManager {

        private final DefaultLayoutManager defaultLayoutManager;
        private final SynchronizedLeftAlignedOuterLayoutStrategy synchronizedLeftAlignedOuterLayoutStrategy;
        private final SynchronizedRightAlignedOuterLayoutStrategy synchronizedRightAlignedOuterLayoutStrategy;

        public SynchronizedLayoutManager(
                final DefaultLayoutManager defaultLayoutManager,
                final SynchronizedLeftAlignedOuterLayoutStrategy synchronizedLeftAlignedOuterLayoutStrategy,
                final SynchronizedRightAlignedOuterLayoutStrategy synchronizedRightAlignedOuterLayoutStrategy) {
            super(synchronizedLeftAlignedOuterLayoutStrategy,
                    synchronizedRightAlignedOuterLayoutStrategy,
                    defaultLayoutManager.topOuterAxesLayoutStrategy,
                    defaultLayoutManager.bottomOuterAxesLayoutStrategy,
                    defaultLayoutManager.leftInnerAxesLayoutStrategy,
                    defaultLayoutManager.rightInnerAxesLayoutStrategy,
                    defaultLayoutManager.topInnerAxesLayoutStrategy,
                    defaultLayoutManager.bottomInnerLayoutStrategy
            );

            this.defaultLayoutManager = defaultLayoutManager;
            this.synchronizedLeftAlignedOuterLayoutStrategy = synchronizedLeftAlignedOuterLayoutStrategy;
            this.synchronizedRightAlignedOuterLayoutStrategy = synchronizedRightAlignedOuterLayoutStrategy;
        }

        @Override
        public Size onLayoutChart(int parentWidth, int parentHeight) {
            // The normal layout runs first, so this member's strategies have reported their sizes
            // before the group compares all members.
            Size size = super.onLayoutChart(parentWidth, parentHeight);
            synchronizeAxisSizes();
            return size;
        }

        public final void trySynchronizeLayouts() {
            // Example: a member laid out with 40 before another reported 55 differs from the group
            // size and gets invalidated; once it lays out again with 55 the sizes match and no
            // further invalidation follows.
            if (synchronizedLeftAlignedOuterLayoutStrategy.lastLeftOuterAreaSize != groupLeftSize || synchronizedRightAlignedOuterLayoutStrategy.lastRightOuterAreaSize != groupRightSize) {
                this.parentSurface.invalidateElement();
            }
        }
    }
}

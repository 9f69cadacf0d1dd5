/*
 * Lets the user drag X axes with mouse or touch. A drag on one half of an axis moves only the
 * minimum or only the maximum of the range, and a pan moves the whole axis. Both paths turn the
 * gesture deltas into one signed amount through prepareForScrolling. After a one-ended move,
 * clipRange pulls the dragged end back inside the axis maximum range according to clipModeX,
 * unless the axis auto-ranges always. getApplicableAxes limits the modifier to the surface's X
 * axes.
 */
package com.ixvevio.charting.modifiers;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.visuals.axes.AutoRange;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisInteractivityHelper;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;

/**
 * A {@link IChartModifier} which can be attached to an {@link IIxveVioSurface} to add the ability to drag {@link IAxis} elements with
 * the mouse or touch.
 *
 */
public class XAxisDragModifier extends AxisDragModifierBase {
    /**
     * Defaults to ClipAtExtents. It is used both as the pan clip mode and to choose the correction
     * in clipRange.
     */
    private ClipMode clipModeX = ClipMode.ClipAtExtents;

    /**
     * Gets the {@link ClipMode} used when panning the {@link IXAxis}
     */
    public final ClipMode getClipModeX() {
        return clipModeX;
    }

    /**
     * Sets the {@link ClipMode} used when panning the {@link IXAxis}
     * @param clipMode The new {@link ClipMode}
     */
    public final void setClipModeX(ClipMode clipMode) {
        clipModeX = clipMode;
    }

    @Override
    protected void applyScaleToRange(IRange range, float scaleFactor, float zoomCenter, boolean isSecondHalf, IAxis axis) {
        final IAxisInteractivityHelper axisHelper = axis.getCurrentInteractivityHelper();
        // The scaleFactor and zoomCenter parameters carry the X and Y drag deltas here, and
        // prepareForScrolling reduces them to a single amount.
        final float amount = prepareForScrolling(scaleFactor, zoomCenter, axis);

        // The half that was touched decides which end of the range moves; the other end stays
        // fixed.
        if (isSecondHalf) {
            axisHelper.scrollInMaxDirection(range, amount);
        } else {
            axisHelper.scrollInMinDirection(range, amount);
        }

        // Clipping is skipped for axes whose AutoRange is Always.
        if (axis.getAutoRange() != AutoRange.Always) {
            clipRange(range, amount, isSecondHalf, axisHelper, axis.getMaximumRange(), axis.getVisibleRange());
        }
    }

    @Override
    protected void performPan(float deltaX, float deltaY, boolean isSecondHalf, IAxis axis) {
        // Whole-axis pans are limited by clipModeX rather than by clipRange.
        axis.scroll(prepareForScrolling(deltaX, deltaY, axis), clipModeX);
    }

    /**
     * Takes the delta along the axis orientation (X for a horizontal axis, otherwise Y) and
     * negates it; deltaX 12 on a horizontal axis gives -12.
     */
    private static float prepareForScrolling(float deltaX, float deltaY, IAxis axis) {
        float distance = axis.isHorizontalAxis() ? deltaX : deltaY;
        return -distance;
    }

    /**
     * Corrects only the end being dragged. None leaves the range as scrolled, ClipAtMin never
     * clips the max end and ClipAtMax never clips the min end. StretchAtExtents restores the
     * visible range and applies the same amount to the opposite end instead.
     */
    private <T extends Comparable<T>> void clipRange(IRange<T> range, float deltaVal, final boolean isSecondHalf, IAxisInteractivityHelper helper, IRange<T> maximumRange, IRange<T> visibleRange) {
        if (clipModeX == ClipMode.None) {
            return;
        }

        // The range is cloned so it can be compared with its clipped copy before it is changed.
        final IRange<T> clippedRange = RangeFactory.clone(range);
        clippedRange.clipTo(maximumRange);

        // A non-zero compareTo means clipping to the maximum range moved that end, so the drag
        // went past the extent.
        final boolean isMinChanged = clippedRange.getMin().compareTo(range.getMin()) != 0;
        final boolean isMaxChanged = clippedRange.getMax().compareTo(range.getMax()) != 0;

        if (isSecondHalf) {
            if (isMaxChanged) {
                if (clipModeX != ClipMode.ClipAtMin) {
                    range.setMax(clippedRange.getMax());
                }

                // This overrides the setMax above: the range returns to the visible range and the
                // amount is applied to the min end, so the other side moves when the max hits the
                // limit.
                if (clipModeX == ClipMode.StretchAtExtents) {
                    range.set(visibleRange);
                    helper.scrollInMinDirection(range, deltaVal);
                }
            }
        } else {
            if (isMinChanged) {
                if (clipModeX != ClipMode.ClipAtMax) {
                    range.setMin(clippedRange.getMin());
                }

                if (clipModeX == ClipMode.StretchAtExtents) {
                    range.set(visibleRange);
                    helper.scrollInMaxDirection(range, deltaVal);
                }
            }
        }
    }

    @Override
    protected Iterable<IAxis> getApplicableAxes() {
        return getXAxes();
    }
}

/*
 * Lets the user drag Y axes. A drag on one half scrolls one end of the axis range and then clips
 * it to the axis visible range limit, if one is set. A pan scrolls the whole axis with no
 * clipping. Unlike the X-axis variant, the deltas are used without negation and the half test is
 * inverted.
 */
package com.ixvevio.charting.modifiers;

import android.graphics.RectF;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.visuals.axes.IAxis;
import com.ixvevio.charting.visuals.axes.IAxisInteractivityHelper;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeClipMode;

public class YAxisDragModifier extends AxisDragModifierBase {
    /**
     * Inverting the base result swaps which end of the range a drag on a given half moves.
     */
    @Override
    protected boolean getIsSecondHalf(float x, float y, RectF bounds, boolean isFlipped) {
        return !super.getIsSecondHalf(x, y, bounds, isFlipped);
    }

    @Override
    protected void applyScaleToRange(IRange range, float scaleFactor, float zoomCenter, boolean isSecondHalf, IAxis axis) {
        final IAxisInteractivityHelper axisHelper = axis.getCurrentInteractivityHelper();
        // scaleFactor and zoomCenter hold the X and Y deltas. The one along the axis orientation
        // is passed on unchanged.
        final float amount = axis.isHorizontalAxis() ? scaleFactor : zoomCenter;

        if (isSecondHalf) {
            axisHelper.scrollInMaxDirection(range, amount);
        } else {
            axisHelper.scrollInMinDirection(range, amount);
        }

        final IRange visibleRangeLimit = axis.getVisibleRangeLimit();
        if (visibleRangeLimit != null) {
            tryClipToVisibleRangeLimit(range, visibleRangeLimit, axis.getVisibleRangeLimitMode());
        }
    }

    /**
     * Binds the raw ranges to one type parameter so clipTo can be called with matching generic
     * types.
     */
    private static <T extends Comparable<T>> void tryClipToVisibleRangeLimit(IRange<T> range, IRange<T> visibleRangeLimit, RangeClipMode visibleRangeLimitMode) {
        range.clipTo(visibleRangeLimit, visibleRangeLimitMode);
    }

    @Override
    protected void performPan(float deltaX, float deltaY, boolean isSecondHalf, IAxis axis) {
        // ClipMode.None means a Y pan is never held at the data extents.
        axis.scroll(axis.isHorizontalAxis() ? deltaX : deltaY, ClipMode.None);
    }

    @Override
    protected Iterable<IAxis> getApplicableAxes() {
        return getYAxes();
    }
}

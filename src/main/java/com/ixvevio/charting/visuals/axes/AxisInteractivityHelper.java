/*
 * Applies zoom, scroll and clip operations to an axis range, converting pixel coordinates and
 * offsets through the coordinate calculator. Zoom maps two coordinates to data values. The
 * one-sided scrolls translate a clone of the range and copy back only one edge. clipRange shifts
 * the range back inside the clipping range, then, depending on the ClipMode, keeps that shift,
 * restores the original range, or takes the clipped range.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.ClipMode;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;

class AxisInteractivityHelper<TCoordinateCalculator extends ICoordinateCalculator> implements IAxisInteractivityHelper {
    protected final TCoordinateCalculator coordinateCalculator;

    public AxisInteractivityHelper(TCoordinateCalculator coordinateCalculator) {
        this.coordinateCalculator = coordinateCalculator;
    }

    @Override
    public void zoom(IRange range, float lowerCoord, float upperCoord) {
        double newMinAsDouble = coordinateCalculator.getDataValue(lowerCoord);
        double newMaxAsDouble = coordinateCalculator.getDataValue(upperCoord);

        // Coordinates can map to values in descending order. For example, values 120 and 80 become
        // min 80 and max 120. Equal values stay equal, which gives a zero-width range.
        if (newMinAsDouble >= newMaxAsDouble) {
            double tmp = newMaxAsDouble;
            newMaxAsDouble = newMinAsDouble;
            newMinAsDouble = tmp;
        }

        range.setMinMaxDouble(newMinAsDouble, newMaxAsDouble);
    }

    @Override
    public void zoomBy(IRange range, double minDelta, double maxDelta) {
        range.growBy(minDelta, maxDelta);
    }

    @Override
    public void scrollInMinDirection(IRange range, float delta) {
        // Only the clone is translated, and only its new minimum is kept. Example: range 0..100
        // translated by 10 gives a clone of 10..110, so the range becomes 10..100 and only its
        // minimum edge moves.
        IRange clonedRange = RangeFactory.clone(range);

        scroll(clonedRange, delta);

        constrainScrolledRange(range, clonedRange.getMinAsDouble(), range.getMaxAsDouble());
    }

    @Override
    public void scrollInMaxDirection(IRange range, float delta) {
        IRange clonedRange = RangeFactory.clone(range);

        scroll(clonedRange, delta);

        constrainScrolledRange(range, range.getMinAsDouble(), clonedRange.getMaxAsDouble());
    }

    /**
     * The update is skipped when the result would be empty or inverted. For example, min 105 with
     * max 100 leaves the range unchanged.
     */
    private void constrainScrolledRange(IRange range, double minAsDouble, double maxAsDouble) {
        if (Double.compare(minAsDouble, maxAsDouble) < 0) {
            range.setMinMaxDouble(minAsDouble, maxAsDouble);
        }
    }

    @Override
    public void scroll(IRange range, float delta) {
        coordinateCalculator.translateBy(range, delta);
    }

    protected <T extends Comparable<T>> void offsetRange(IRange<T> iRange, IRange<T> clippedRange, IRange<T> clippingRange, boolean isUpperDimension) {
        // The offset is the distance between the original edge and the clipped edge on the side
        // that was clipped. Subtracting it from both ends shifts the whole range so that edge
        // lines up. Example: 90..120 clipped to 0..100 gives 90..100; the upper side was clipped,
        // so the offset is 20 and the range becomes 70..100. When neither side was clipped the
        // offset is 0.
        double offsetAsDouble = (isUpperDimension ? iRange.getMaxAsDouble() : iRange.getMinAsDouble()) -
                (isUpperDimension ? clippedRange.getMaxAsDouble() : clippedRange.getMinAsDouble());

        double newMin = iRange.getMinAsDouble() - offsetAsDouble;
        double newMax = iRange.getMaxAsDouble() - offsetAsDouble;
        iRange.setMinMaxWithLimit(newMin, newMax, clippingRange);
    }

    @Override
    public <T extends Comparable<T>> void clipRange(IRange<T> rangeToBeClipped, IRange<T> clippingRange, ClipMode clipMode) {
        if (ClipMode.None != clipMode) {
            IRange clippedRange = RangeFactory.clone(rangeToBeClipped);
            clippedRange.clipTo(clippingRange);

            // Comparing the clipped copy with the original shows which sides clipTo changed.
            boolean isLowerDimensionClipped = clippedRange.getMin().compareTo(rangeToBeClipped.getMin()) != 0;
            boolean isUpperDimensionClipped = clippedRange.getMax().compareTo(rangeToBeClipped.getMax()) != 0;

            // The range is copied before it is shifted, so ClipAtMin and ClipAtMax can restore it.
            IRange originalRange = RangeFactory.clone(rangeToBeClipped);

            offsetRange(rangeToBeClipped, clippedRange, clippingRange, isUpperDimensionClipped);

            // ClipAtExtents keeps the shift unless both sides were clipped, that is, the range was
            // wider than the clipping range. ClipAtMin keeps the shift only if the minimum side
            // was clipped, and ClipAtMax only if the maximum side was. StretchAtExtents always
            // takes the clipped range.
            switch (clipMode) {
                case ClipAtExtents:
                    if (isLowerDimensionClipped && isUpperDimensionClipped) {
                        // In each mode below, set replaces the shifted range.
                        rangeToBeClipped.set(clippedRange);
                    }
                    break;
                case ClipAtMin:
                    if (!isLowerDimensionClipped) {
                        rangeToBeClipped.set(originalRange);
                    }
                    break;
                case ClipAtMax:
                    if (!isUpperDimensionClipped) {
                        rangeToBeClipped.set(originalRange);
                    }
                    break;
                case StretchAtExtents:
                    rangeToBeClipped.set(clippedRange);
                    break;
                default:
                    break;
            }
        }
    }
}

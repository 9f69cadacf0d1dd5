/*
 * Holds the shared state of a coordinate calculator: viewport size, pixel offset, visible min and
 * max, and orientation flags, all fixed at construction. Subclasses supply getCoordinate and
 * getDataValue. The bulk array conversions and the default pan in translateBy are built on those
 * two methods, so they follow whatever mapping the subclass defines.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.core.utility.NativeLibraryHelper;
import com.ixvevio.core.utility.IxveVioDebugLogger;
import com.ixvevio.data.model.IRange;

abstract class CoordinateCalculatorBase implements ICoordinateCalculator {

    protected final boolean isHorizontalAxisCalculator;
    protected final boolean isXAxisCalculator;
    protected final boolean hasFlippedCoordinates;
    protected final int coordinatesOffset;
    protected final int viewportDimension;

    protected final double min;
    protected final double max;

    static {
        // A load failure is only logged, so class initialization still succeeds when the native
        // library is missing.
        try {
            NativeLibraryHelper.tryLoadLibrary("charting");
        } catch (UnsatisfiedLinkError error) {
            IxveVioDebugLogger.instance().writeLine("CoordinateCalculator", "Native library failed to load");
        }
    }

    protected CoordinateCalculatorBase(int viewportDimension,
                                       double visibleRangeMin, double visibleRangeMax,
                                       boolean isHorizontalAxisCalculator,
                                       boolean isXAxisCalculator,
                                       boolean hasFlippedCoordinates,
                                       int coordinatesOffset) {
        this.isHorizontalAxisCalculator = isHorizontalAxisCalculator;
        this.isXAxisCalculator = isXAxisCalculator;
        this.hasFlippedCoordinates = hasFlippedCoordinates;
        this.coordinatesOffset = coordinatesOffset;
        this.viewportDimension = viewportDimension;

        this.min = visibleRangeMin;
        this.max = visibleRangeMax;
    }

    @Override
    public final boolean isHorizontalAxisCalculator() {
        return isHorizontalAxisCalculator;
    }

    @Override
    public final boolean isXAxisCalculator() {
        return isXAxisCalculator;
    }

    @Override
    public final int getCoordinatesOffset() {
        return coordinatesOffset;
    }

    @Override
    public final boolean hasFlippedCoordinates() {
        return hasFlippedCoordinates;
    }

    @Override
    public final int getViewportDimension() {
        return viewportDimension;
    }

    @Override
    public final double getMinAsDouble() {
        return min;
    }

    @Override
    public final double getMaxAsDouble() {
        return max;
    }

    @Override
    public void getCoordinates(double[] dataValues, float[] coordinates, int count) {
        // Converts the first count entries one at a time, so both arrays must hold at least count
        // elements. A count of zero does nothing.
        for (int i = 0; i < count; ++i) {
            coordinates[i] = getCoordinate(dataValues[i]);
        }
    }

    @Override
    public void getDataValues(float[] coordinates, double[] dataValues, int count) {
        for (int i = 0; i < count; ++i) {
            dataValues[i] = getDataValue(coordinates[i]);
        }
    }

    @Override
    public void translateBy(IRange visibleRange, float pixelDistance) {

        // Measures the pan in data units as the difference between the values at pixel 0 and at
        // pixelDistance. This works for any mapping where equal pixel steps give equal data steps.
        final double pixelOffset = getDataValue(0.0f);
        final double distance = getDataValue(pixelDistance) - pixelOffset;

        final double offset;
        // X-axis ranges move opposite to the drag, so the content follows the finger. Other axes
        // use the distance as is.
        if (isXAxisCalculator) {
            offset = -distance;
        } else {
            offset = distance;
        }

        final double min = visibleRange.getMinAsDouble();
        final double max = visibleRange.getMaxAsDouble();

        visibleRange.setMinMaxDouble(min + offset, max + offset);
    }

}

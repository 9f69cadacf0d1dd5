package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Maps bar indices of a category axis to coordinates.
 */
final class CategoryCoordinateCalculator extends CoordinateCalculatorBase {

    private final double pixelsPerBar;

    CategoryCoordinateCalculator(int viewportDimension,
                                 double min,
                                 double max,
                                 boolean isHorizontalAxisCalculator,
                                 int coordinatesOffset) {
        // A category axis is an unflipped X axis.
        super(viewportDimension, min, max, isHorizontalAxisCalculator, true, false, coordinatesOffset);

        pixelsPerBar = (viewportDimension - 1) / (max - min);
    }

    @Override
    public float getCoordinate(double dataValue) {
        // Like an unflipped X axis, the min index lands at the offset. With 101 px and indices
        // 0..50, bar 10 maps to 20 (plus the offset).
        return (float) ((dataValue - min) * pixelsPerBar + coordinatesOffset);
    }

    @Override
    public double getDataValue(float coordinate) {
        return min + (coordinate - coordinatesOffset) / pixelsPerBar;
    }

    @Override
    public boolean isCategoryAxisCalculator() {
        return true;
    }
}

package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Maps bar indices of a category axis to coordinates.
 */
final class CategoryCoordinateCalculator extends CoordinateCalculatorBase {

    CategoryCoordinateCalculator(int viewportDimension,
                                 double min,
                                 double max,
                                 boolean isHorizontalAxisCalculator,
                                 int coordinatesOffset) {
        // A category axis is an unflipped X axis.
        super(viewportDimension, min, max, isHorizontalAxisCalculator, true, false, coordinatesOffset);
    }

    @Override
    public float getCoordinate(double dataValue) {
        throw new UnsupportedOperationException("part 4");
    }

    @Override
    public double getDataValue(float coordinate) {
        throw new UnsupportedOperationException("part 4");
    }

    @Override
    public boolean isCategoryAxisCalculator() {
        return true;
    }
}

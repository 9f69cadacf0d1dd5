package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Reversed linear mapping: max lands at the offset and min at offset plus dimension minus one.
 */
final class DoubleCoordinateCalculator extends CoordinateCalculatorBase {

    private final double pixelsPerUnit;

    DoubleCoordinateCalculator(int viewportDimension,
                               double min,
                               double max,
                               boolean isXAxisCalculator,
                               boolean isHorizontalAxisCalculator,
                               boolean flipCoordinates,
                               int coordinatesOffset) {
        super(viewportDimension, min, max,
                isHorizontalAxisCalculator, isXAxisCalculator, flipCoordinates, coordinatesOffset);

        pixelsPerUnit = (viewportDimension - 1) / (max - min);
    }

    @Override
    public float getCoordinate(double dataValue) {
        // With 101 px and range 0..50, 50 maps to 0 and 10 maps to 80 (plus the offset).
        return (float) ((max - dataValue) * pixelsPerUnit + coordinatesOffset);
    }

    @Override
    public double getDataValue(float coordinate) {
        return max - (coordinate - coordinatesOffset) / pixelsPerUnit;
    }

    @Override
    public boolean isCategoryAxisCalculator() {
        return false;
    }
}

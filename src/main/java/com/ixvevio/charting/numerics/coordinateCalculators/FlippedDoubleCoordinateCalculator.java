package com.ixvevio.charting.numerics.coordinateCalculators;

/**
 * Linear mapping with min at the offset and max at offset plus dimension minus one.
 */
final class FlippedDoubleCoordinateCalculator extends CoordinateCalculatorBase {

    private final double pixelsPerUnit;

    FlippedDoubleCoordinateCalculator(int viewportDimension,
                                      double min,
                                      double max,
                                      boolean isXAxisCalculator,
                                      boolean isHorizontalAxisCalculator,
                                      boolean flipCoordinates,
                                      int coordinatesOffset) {
        super(viewportDimension, min, max,
                isHorizontalAxisCalculator, isXAxisCalculator, flipCoordinates, coordinatesOffset);

        // With 101 px and range 0..50 this is 2 px per unit, so 10 maps to 20 (plus the offset).
        pixelsPerUnit = (viewportDimension - 1) / (max - min);
    }

    @Override
    public float getCoordinate(double dataValue) {
        return (float) ((dataValue - min) * pixelsPerUnit + coordinatesOffset);
    }

    @Override
    public double getDataValue(float coordinate) {
        return min + (coordinate - coordinatesOffset) / pixelsPerUnit;
    }

    @Override
    public boolean isCategoryAxisCalculator() {
        return false;
    }
}

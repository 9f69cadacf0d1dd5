/*
 * Logarithmic mapping in which pixel offset+0 shows max and offset+(dimension−1) shows min, the
 * reverse of the flipped variant. The constructor precomputes the exponent bounds and both scale
 * factors. getCoordinate and getDataValue are inverses through those values, and translateBy pans
 * in exponent space.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.data.model.IRange;

final class LogarithmicCoordinateCalculator extends LogarithmicCalculatorBase implements ILogarithmicCoordinateCalculator {

    private final double expMin;
    private final double expMax;
    private final float dimensionOverExpDiff;
    private final double expUnitsPerPixel;

    LogarithmicCoordinateCalculator(int viewportDimension,
                                    double min,
                                    double max,
                                    double logarithmicBase,
                                    boolean isXAxisCalculator,
                                    boolean isHorizontalAxisCalculator,
                                    boolean flipCoordinates,
                                    int coordinatesOffset) {

        super(viewportDimension, min, max,
                isHorizontalAxisCalculator, isXAxisCalculator, flipCoordinates, coordinatesOffset,
                logarithmicBase);

        expMin = toExponent(min);
        expMax = toExponent(max);
        double expDiff = expMax - expMin;

        // Example with base 10, min 1, max 1000 and dimension 301: expDiff 3, dimensionOverExpDiff
        // 100 and expUnitsPerPixel 0.01.
        int viewportDimensionMinusOne = viewportDimension - 1;
        dimensionOverExpDiff = (float) viewportDimensionMinusOne / (float) (expDiff);
        expUnitsPerPixel = expDiff / (double) viewportDimensionMinusOne;
    }

    @Override
    public float getCoordinate(double dataValue) {
        double dataValueExp = toExponent(dataValue);
        // With the example values, 10 has exponent 1, giving 100·(3 − 1) = 200 px below offset.
        // The value 1000 sits at offset and the value 1 sits at offset+300.
        double coordinateDelta = (double) dimensionOverExpDiff * (expMax - dataValueExp);
        return (float) ((double) coordinatesOffset + coordinateDelta);
    }

    @Override
    public double getDataValue(float coordinate) {
        // Counts pixels back from the far end. Coordinate offset+200 gives 301 − 200 − 1 = 100 px,
        // so the exponent is 1 and the value is 10.
        double pixelPosition = viewportDimension - (coordinate - coordinatesOffset) - 1.0f;
        double deltaExp = pixelPosition * expUnitsPerPixel;
        return fromExponent(expMin + deltaExp);
    }


    @Override
    public final void translateBy(IRange visibleRange, float pixelDistance) {
        double min = toExponent(visibleRange.getMinAsDouble());
        double max = toExponent(visibleRange.getMaxAsDouble());

        // The sign is the mirror of the flipped calculator, because here non-X axes negate the
        // step. For example, a 50 px drag on a Y axis with 0.01 per pixel turns 1..1000 into about
        // 0.316..316.
        double expUnitsPerPixel = !isXAxisCalculator ? -this.expUnitsPerPixel : this.expUnitsPerPixel;
        double deltaExp = (double) pixelDistance * expUnitsPerPixel;

        visibleRange.setMinMaxDouble(fromExponent(min + deltaExp), fromExponent(max + deltaExp));
    }
}

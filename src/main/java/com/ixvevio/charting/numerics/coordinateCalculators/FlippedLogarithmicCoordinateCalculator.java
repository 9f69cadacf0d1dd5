/*
 * Logarithmic mapping in which pixel offset+0 shows min and offset+(dimension−1) shows max.
 * Positions are linear in the logarithm of the value. The constructor precomputes the exponent
 * bounds and both pixel/exponent scale factors, so each conversion needs only one log or power
 * call.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.data.model.IRange;

class FlippedLogarithmicCoordinateCalculator extends LogarithmicCalculatorBase implements ILogarithmicCoordinateCalculator {

    private final double expMin;
    private final double expMax;
    private final int viewportDimensionMinusOne;
    private final float dimensionOverExpDiff;
    private final double expUnitsPerPixel;

    FlippedLogarithmicCoordinateCalculator(int viewportDimension,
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

        // Example with base 10, min 1, max 1000 and dimension 301: expMin 0, expMax 3, expDiff 3,
        // 300 px span, dimensionOverExpDiff 100 and expUnitsPerPixel 0.01.
        expMin = toExponent(min);
        expMax = toExponent(max);
        double expDiff = expMax - expMin;
        viewportDimensionMinusOne = viewportDimension - 1;
        dimensionOverExpDiff = (float) viewportDimensionMinusOne / (float) expDiff;
        expUnitsPerPixel = expDiff / (double) (viewportDimensionMinusOne);
    }

    @Override
    public final float getCoordinate(double dataValue) {
        // With the example values, 10 has exponent 1, giving 300 − (3 − 1)·100 = 100 px plus
        // offset. Value 1 maps to offset and value 1000 maps to offset+300.
        return (viewportDimensionMinusOne - ((float) (expMax - toExponent(dataValue)) * dimensionOverExpDiff) + coordinatesOffset);
    }

    @Override
    public final double getDataValue(float coordinate) {
        // Inverse of getCoordinate. Pixel offset+100 gives exponent 0 + 1 = 1, which is value 10.
        double pixelPosition = (double) (coordinate - coordinatesOffset);
        double deltaExp = pixelPosition * expUnitsPerPixel;
        return fromExponent(expMin + deltaExp);
    }

    @Override
    public final void translateBy(IRange visibleRange, float pixelDistance) {
        double min = toExponent(visibleRange.getMinAsDouble());
        double max = toExponent(visibleRange.getMaxAsDouble());

        // Pans in exponent space so the min/max ratio is preserved. X axes negate the step. For
        // example, with 0.01 per pixel a 50 px drag on an X axis subtracts 0.5 from both
        // exponents.
        double expUnitsPerPixel = isXAxisCalculator ? -this.expUnitsPerPixel : this.expUnitsPerPixel;
        double deltaExp = (double) pixelDistance * expUnitsPerPixel;

        visibleRange.setMinMaxDouble(fromExponent(min + deltaExp), fromExponent(max + deltaExp));
    }
}

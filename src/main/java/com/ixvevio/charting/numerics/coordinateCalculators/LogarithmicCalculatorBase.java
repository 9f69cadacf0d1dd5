/*
 * Logarithmic part shared by both log calculators. toExponent takes the log of a value in the
 * configured base and fromExponent raises the base back to a power, so the two are inverses. Both
 * log calculators run all mappings through these methods and report themselves as logarithmic, not
 * category, calculators.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.core.utility.DoubleUtil;

abstract class LogarithmicCalculatorBase extends CoordinateCalculatorBase implements ILogarithmicCoordinateCalculator {

    private final double logBase;

    LogarithmicCalculatorBase(int viewportDimension,
                              double min, double max,
                              boolean isHorizontalAxisCalculator,
                              boolean isXAxisCalculator,
                              boolean hasFlippedCoordinates,
                              int coordinatesOffset,
                              double logBase) {

        super(viewportDimension, min, max, isHorizontalAxisCalculator, isXAxisCalculator, hasFlippedCoordinates, coordinatesOffset);
        this.logBase = logBase;
    }

    @Override
    public final double toExponent(double value) {
        return DoubleUtil.log(value, logBase);
    }

    @Override
    public final double fromExponent(double exp) {
        // For example, with base 10, fromExponent(2) returns 100, reversing toExponent(100).
        return Math.pow(logBase, exp);

    }

    @Override
    public final double getLogarithmicBase() {
        return logBase;
    }

    @Override
    public final boolean isCategoryAxisCalculator() {
        return false;
    }

    @Override
    public final boolean isLogarithmicAxisCalculator() {
        return true;
    }
}

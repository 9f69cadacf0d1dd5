package com.ixvevio.charting.numerics.coordinateCalculators;

public interface ILogarithmicCoordinateCalculator extends ICoordinateCalculator {
    double getLogarithmicBase();

    boolean isLogarithmicAxisCalculator();

    double toExponent(double value);

    double fromExponent(double exponent);
}

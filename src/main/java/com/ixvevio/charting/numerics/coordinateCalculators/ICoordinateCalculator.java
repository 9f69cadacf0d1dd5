package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.data.model.IRange;

/**
 * Converts between data values and pixel coordinates along one axis, for the visible range it was
 * created with.
 */
public interface ICoordinateCalculator {
    float getCoordinate(double dataValue);

    void getCoordinates(double[] dataValues, float[] coordinates, int count);

    double getDataValue(float coordinate);

    void getDataValues(float[] coordinates, double[] dataValues, int count);

    int getCoordinatesOffset();

    int getViewportDimension();

    double getMinAsDouble();

    double getMaxAsDouble();

    boolean hasFlippedCoordinates();

    boolean isCategoryAxisCalculator();

    boolean isHorizontalAxisCalculator();

    boolean isXAxisCalculator();

    /**
     * Moves visibleRange in place by the data distance that pixelDistance covers.
     */
    void translateBy(IRange visibleRange, float pixelDistance);
}

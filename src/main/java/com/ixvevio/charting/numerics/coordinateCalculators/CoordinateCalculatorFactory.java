/*
 * Chooses the concrete coordinate calculator for an axis. For linear and logarithmic axes, the
 * flipped variant is used when exactly one of isXAxis and flipCoordinates is true, so an X axis
 * normally gets the flipped mapping and flipping it swaps back. Category axes always get one
 * calculator, built without the X-axis or flip flags.
 */
package com.ixvevio.charting.numerics.coordinateCalculators;

import com.ixvevio.charting.visuals.axes.AxisParams;

public final class CoordinateCalculatorFactory {

    public static ICoordinateCalculator create(AxisParams axisParams, double min, double max) {
        final boolean reversedDirection = axisParams.isXAxis;
        final boolean flippedCoordinates = axisParams.flipCoordinates;

        // For example, an X axis with flipCoordinates false gives true ^ false, so a
        // FlippedDoubleCoordinateCalculator is built. A Y axis with flipCoordinates false gets a
        // DoubleCoordinateCalculator.
        if (reversedDirection ^ flippedCoordinates) {
            return new FlippedDoubleCoordinateCalculator(axisParams.viewportDimension, min, max, axisParams.isXAxis, axisParams.isHorizontalAxis, axisParams.flipCoordinates, axisParams.offset);
        } else {
            return new DoubleCoordinateCalculator(axisParams.viewportDimension, min, max, axisParams.isXAxis, axisParams.isHorizontalAxis, axisParams.flipCoordinates, axisParams.offset);
        }
    }

    public static ICoordinateCalculator createLogarithmicCalculator(AxisParams axisParams, double min, double max, double logBase) {
        final boolean reversedDirection = axisParams.isXAxis;
        final boolean flippedCoordinates = axisParams.flipCoordinates;

        // Uses the same XOR choice as create, and passes logBase through to the logarithmic
        // calculator.
        if (reversedDirection ^ flippedCoordinates) {
            return new FlippedLogarithmicCoordinateCalculator(axisParams.viewportDimension, min, max, logBase, axisParams.isXAxis, axisParams.isHorizontalAxis, flippedCoordinates, axisParams.offset);
        } else {
            return new LogarithmicCoordinateCalculator(axisParams.viewportDimension, min, max, logBase, axisParams.isXAxis, axisParams.isHorizontalAxis, flippedCoordinates, axisParams.offset);
        }
    }

    public static ICoordinateCalculator createCategoryCalculator(AxisParams axisParams, double min, double max) {
        return new CategoryCoordinateCalculator(axisParams.viewportDimension, min, max, axisParams.isHorizontalAxis, axisParams.offset);
    }
}

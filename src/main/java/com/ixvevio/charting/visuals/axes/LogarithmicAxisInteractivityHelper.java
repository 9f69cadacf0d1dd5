/*
 * Adapts the base helper's panning and zooming to a logarithmic axis by doing the arithmetic on
 * exponents from the coordinate calculator, so equal steps mean equal ratios of values.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.ILogarithmicCoordinateCalculator;
import com.ixvevio.data.model.IRange;

class LogarithmicAxisInteractivityHelper extends AxisInteractivityHelper<ILogarithmicCoordinateCalculator> {
    public LogarithmicAxisInteractivityHelper(ILogarithmicCoordinateCalculator coordinateCalculator) {
        super(coordinateCalculator);
    }

    /**
     * The exponent gap between min and max on the chosen end shifts both ends of min, clamped by
     * maximumRange. With base-10 exponents, min [10,100] and max.max 1000 give a change of 2-3=-1,
     * so min becomes [100,1000].
     */
    @Override
    protected <TRangeValue extends Comparable<TRangeValue>> void offsetRange(IRange<TRangeValue> min, IRange<TRangeValue> max, IRange<TRangeValue> maximumRange, boolean changeMax) {
        final double dMax = coordinateCalculator.toExponent(min.getMaxAsDouble());
        final double dMin = coordinateCalculator.toExponent(min.getMinAsDouble());

        final double changeLogScale = changeMax
                ? dMax - coordinateCalculator.toExponent(max.getMaxAsDouble())
                : dMin - coordinateCalculator.toExponent(max.getMinAsDouble());

        min.setMinMaxWithLimit(
                coordinateCalculator.fromExponent(dMin - changeLogScale),
                coordinateCalculator.fromExponent(dMax - changeLogScale),
                maximumRange);
    }

    /**
     * tempRange briefly holds exponents while the base class zooms linearly by the percentages,
     * then is converted back; for example, [10,1000] becomes [1,3] during the zoom.
     */
    @Override
    public void zoomBy(IRange tempRange, double percentX, double percentY) {
        tempRange.setMinMaxDouble(
                coordinateCalculator.toExponent(tempRange.getMinAsDouble()),
                coordinateCalculator.toExponent(tempRange.getMaxAsDouble()));

        super.zoomBy(tempRange, percentX, percentY);

        tempRange.setMinMaxDouble(
                coordinateCalculator.fromExponent(tempRange.getMinAsDouble()),
                coordinateCalculator.fromExponent(tempRange.getMaxAsDouble()));
    }
}

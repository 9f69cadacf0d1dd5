/*
 * Fixes the value type of index-spaced axes to Double, with a DoubleRange visible range, and makes
 * pixel conversion work on indices by building the category coordinate calculator from the axis
 * params and the min and max. Subclasses add the tick, label and range helpers on top.
 */
package com.ixvevio.charting.visuals.axes;

import com.ixvevio.charting.numerics.coordinateCalculators.CoordinateCalculatorFactory;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.DoubleRange;
import com.ixvevio.data.model.IRange;

/**
 * Base for axes that space data points by index, so the visible range holds bar indices rather
 * than data values.
 */
public abstract class CategoryAxisBase extends AxisBase<Double> {

    protected CategoryAxisBase(IRange<Double> initialRange, IAxisModifierSurface modifierSurface) {
        super(initialRange, modifierSurface);
    }

    @Override
    protected final Class<Double> getType() {
        return Double.class;
    }

    @Override
    protected Class<? extends IRange<Double>> getVisibleRangeType() {
        return DoubleRange.class;
    }

    @Override
    protected ICoordinateCalculator createCoordinateCalculator(AxisParams axisParams, double min, double max) {
        return CoordinateCalculatorFactory.createCategoryCalculator(axisParams, min, max);
    }

    /**
     * NumericRangeCalculationHelper reads this and then gives each series the range 0..count-1
     * instead of its x range.
     */
    @Override
    public final boolean isCategoryAxis() {
        return true;
    }
}

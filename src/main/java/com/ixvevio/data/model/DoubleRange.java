/*
 * Binds NumericRange to Double through DOUBLE_MATH and adds union, which widens the range in
 * place.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

/**
 * A class describing a numeric range with Double coordinates
 */
public class DoubleRange extends NumericRange<Double> {

    /**
     * Creates an undefined range with both ends at NaN.
     */
    public DoubleRange() {
        // With NaN ends, getIsDefined is false until real values are set.
        this(Double.NaN, Double.NaN);
    }

    public DoubleRange(Double min, Double max) {
        super(min, max, GenericMathFactory.DOUBLE_MATH);
    }

    public DoubleRange(DoubleRange range) {
        super(range, GenericMathFactory.DOUBLE_MATH);
    }

    /**
     * Grows the range to also cover [min, max]. NaN ends are skipped, so on a new DoubleRange the
     * first union just takes [min, max].
     */
    public void union(double min, double max) {
        // For example, [2, 5] unioned with (1, 3) becomes [1, 5]; both ends are set in one
        // setMinMax call.
        setMinMax(getMath().min(getMin(), min), getMath().max(getMax(), max));
    }

    @Override
    public IRange<Double> clone() throws CloneNotSupportedException {
        return new DoubleRange(this);
    }

    @Override
    public final Class<Double> getValueType() {
        return Double.class;
    }
}

/*
 * Binds NumericRange to Float through FLOAT_MATH; unlike DoubleRange it has no union.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

/**
 * A class describing a numeric range with Float coordinates
 */
public class FloatRange extends NumericRange<Float> {

    /**
     * Creates an undefined range with both ends at NaN, like DoubleRange.
     */
    public FloatRange() {
        // With NaN ends, getIsDefined is false until real values are set.
        this(Float.NaN, Float.NaN);
    }

    public FloatRange(Float min, Float max) {
        super(min, max, GenericMathFactory.FLOAT_MATH);
    }

    public FloatRange(FloatRange range) {
        super(range, GenericMathFactory.FLOAT_MATH);
    }

    @Override
    public IRange<Float> clone() throws CloneNotSupportedException {
        // Never throws: returns a new FloatRange copied through the copy constructor.
        return new FloatRange(this);
    }

    @Override
    public final Class<Float> getValueType() {
        return Float.class;
    }
}

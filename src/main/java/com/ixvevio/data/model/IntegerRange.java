/*
 * Range of Integer ends that does its arithmetic through the shared integer math from
 * GenericMathFactory.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

/**
 * A class describing a numeric range with Integer coordinates
 */
public class IntegerRange extends NumericRange<Integer> {

    /**
     * Creates an empty range with both ends at zero.
     */
    public IntegerRange() {
        this(0, 0);
    }

    public IntegerRange(Integer min, Integer max) {
        // Every IntegerRange shares the same INTEGER_MATH instance, so conversions from double
        // follow that math's rules.
        super(min, max, GenericMathFactory.INTEGER_MATH);
    }

    public IntegerRange(IntegerRange range) {
        super(range, GenericMathFactory.INTEGER_MATH);
    }

    @Override
    public IRange<Integer> clone() throws CloneNotSupportedException {
        // Builds a new object through the copy constructor, so the declared
        // CloneNotSupportedException is never thrown here.
        return new IntegerRange(this);
    }

    @Override
    public final Class<Integer> getValueType() {
        // Final, so subclasses such as IndexRange always report Integer as their value type.
        return Integer.class;
    }
}

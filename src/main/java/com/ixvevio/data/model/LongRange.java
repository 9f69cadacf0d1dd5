/*
 * Range of Long ends that does its arithmetic through the shared long math from
 * GenericMathFactory.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

/**
 * A class describing a numeric range with Long coordinates
 */
public class LongRange extends NumericRange<Long> {

    /**
     * Creates an empty range with both ends at zero.
     */
    public LongRange() {
        this(0L, 0L);
    }

    public LongRange(Long min, Long max) {
        // Every LongRange shares the same LONG_MATH instance, so conversions from double follow
        // that math's rules.
        super(min, max, GenericMathFactory.LONG_MATH);
    }

    public LongRange(LongRange range) {
        super(range, GenericMathFactory.LONG_MATH);
    }

    @Override
    public IRange<Long> clone() throws CloneNotSupportedException {
        // Builds a new object through the copy constructor, so the declared
        // CloneNotSupportedException is never thrown here.
        return new LongRange(this);
    }

    @Override
    public final Class<Long> getValueType() {
        return Long.class;
    }
}

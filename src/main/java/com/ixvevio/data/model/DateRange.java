/*
 * Supplies DATE_MATH to NumericRange as the arithmetic for Date ends. Copies are built through the
 * copy constructor, which clone also uses.
 */
package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

import java.util.Date;

/**
 * A range of dates. The arithmetic works on epoch milliseconds, so getDiff returns the span as a
 * Date of that many milliseconds.
 */
public class DateRange extends NumericRange<Date> {

    /**
     * Creates an empty range with both ends at the epoch.
     */
    public DateRange() {
        this(new Date(0), new Date(0));
    }

    public DateRange(Date min, Date max) {
        super(min, max, GenericMathFactory.DATE_MATH);
    }

    public DateRange(DateRange range) {
        super(range, GenericMathFactory.DATE_MATH);
    }

    @Override
    public IRange<Date> clone() throws CloneNotSupportedException {
        // Never throws: returns a new DateRange built from this one, with the same DATE_MATH.
        return new DateRange(this);
    }

    @Override
    public final Class<Date> getValueType() {
        return Date.class;
    }
}

/*
 * Date implementation of IMath that treats a Date as its epoch milliseconds. Each operation reads
 * getTime(), does long or double arithmetic on it and wraps the result in a new Date, leaving the
 * arguments unchanged. Adding two dates therefore adds two millisecond counts, and the minimum
 * value also serves as the zero value.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.DateUtil;

import java.util.Date;

final class DateMath implements IMath<Date>{
    @Override
    public Date getMinValue() {
        return DateUtil.DATE_MIN_VALUE;
    }

    @Override
    public Date getMaxValue() {
        return DateUtil.DATE_MAX_VALUE;
    }

    @Override
    public Date getZeroValue() {
        return DateUtil.DATE_MIN_VALUE;
    }

    @Override
    public Date max(Date f, Date s) {
        return f.getTime() > s.getTime() ? f : s;
    }

    @Override
    public Date min(Date f, Date s) {
        return f.getTime() < s.getTime() ? f : s;
    }

    @Override
    public double toDouble(Date p) {
        return p.getTime();
    }

    @Override
    public Date fromDouble(double p) {
        // The cast truncates toward zero, so 1500.9 becomes 1500 ms, and NaN casts to 0.
        return new Date((long)p);
    }

    @Override
    public Date mult(Date p, double m) {
        // The product is formed in double, so millisecond counts beyond 2^53 lose precision before
        // truncation.
        return new Date((long)(p.getTime() * m));
    }

    @Override
    public Date mult(Date p, int m) {
        return new Date(p.getTime() * m);
    }

    @Override
    public Date add(Date f, Date s) {
        return new Date(f.getTime() + s.getTime());
    }

    @Override
    public Date substract(Date f, Date s) {
        return new Date(f.getTime() - s.getTime());
    }

    @Override
    public Date inc(Date p) {
        return new Date(p.getTime() + 1);
    }

    @Override
    public Date dec(Date p) {
        return new Date(p.getTime() - 1);
    }

    @Override
    public int compare(Date f, Date s) {
        return f.compareTo(s);
    }

    @Override
    public boolean isNan(Date p) {
        return false;
    }
}

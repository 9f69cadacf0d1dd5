/*
 * Long implementation of IMath, where add, substract, inc, dec and mult by an int use long
 * operators and wrap on overflow.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class LongMath implements IMath<Long> {

	@Override
	public Long getMinValue() {
		return Long.MIN_VALUE;
	}

	@Override
	public Long getMaxValue() {
		return Long.MAX_VALUE;
	}

	@Override
	public Long getZeroValue() {
		return 0L;
	}

	@Override
	public Long max(Long f, Long s) {
		return f > s ? f : s;
	}

	@Override
	public Long min(Long f, Long s) {
		return f < s ? f : s;
	}

	@Override
	public double toDouble(Long p) {
		return  p.doubleValue();
	}

	@Override
	public Long fromDouble(double p) {
		return ComparableUtil.canConvertToLong(p) ? (long)p : null;
	}

	@Override
	public Long mult(Long p, double m) {
		// The multiply runs in double, so values above 2^53 lose low digits, and the (long) cast
		// truncates toward zero and clamps to the long range.
		return (long)(p * m);
	}

	@Override
	public Long mult(Long p, int m) {
		return p * m;
	}

	@Override
	public Long add(Long f, Long s) {
		return f + s;
	}

	@Override
	public Long substract(Long f, Long s) {
		return f - s;
	}

	@Override
	public Long inc(Long p) {
		return p + 1;
	}

	@Override
	public Long dec(Long p) {
		return p - 1;
	}

	@Override
	public int compare(Long f, Long s) {
		return f.compareTo(s);
	}

	@Override
	public boolean isNan(Long p) {
		return false;
	}
}

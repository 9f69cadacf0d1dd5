/*
 * Integer implementation of IMath with plain int operators, so add, substract, inc, dec and mult
 * by an int wrap on overflow, as in inc(Integer.MAX_VALUE) giving Integer.MIN_VALUE.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class IntegerMath implements IMath<Integer> {

	@Override
	public Integer getMinValue() {
		return Integer.MIN_VALUE;
	}

	@Override
	public Integer getMaxValue() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Integer getZeroValue() {
		return 0;
	}

	@Override
	public Integer max(Integer f, Integer s) {
		return f > s ? f : s;
	}

	@Override
	public Integer min(Integer f, Integer s) {
		return f < s ? f : s;
	}

	@Override
	public double toDouble(Integer p) {
		return p.doubleValue();
	}

	@Override
	public Integer fromDouble(double p) {
		// Returns null when ComparableUtil.canConvertToInteger rejects the double; otherwise the
		// cast drops the fraction.
		return ComparableUtil.canConvertToInteger(p) ? (int)p : null;
	}

	@Override
	public Integer mult(Integer p, double m) {
		// Truncates toward zero after a double multiply: mult(5, 0.5) is 2, mult(-5, 0.5) is -2,
		// and products past the int range clamp to its bounds.
		return (int)(p * m);
	}

	@Override
	public Integer mult(Integer p, int m) {
		return p * m;
	}

	@Override
	public Integer add(Integer f, Integer s) {
		return f + s;
	}

	@Override
	public Integer substract(Integer f, Integer s) {
		return f - s;
	}

	@Override
	public Integer inc(Integer p) {
		return p + 1;
	}

	@Override
	public Integer dec(Integer p) {
		return p - 1;
	}

	@Override
	public int compare(Integer f, Integer s) {
		return f.compareTo(s);
	}

	@Override
	public boolean isNan(Integer p) {
		return false;
	}
}

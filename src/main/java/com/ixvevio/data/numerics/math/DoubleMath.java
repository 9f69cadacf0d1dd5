/*
 * Double implementation of IMath using plain double operators, where min and max skip a NaN
 * operand so that a single undefined value does not spread into a bound.
 */
package com.ixvevio.data.numerics.math;

final class DoubleMath implements IMath<Double> {

	@Override
	public Double getMinValue() {
		// Double.MIN_VALUE is the smallest positive double, so the most negative finite value is
		// the negated maximum.
		return -Double.MAX_VALUE;
	}

	@Override
	public Double getMaxValue() {
		return Double.MAX_VALUE;
	}

	@Override
	public Double getZeroValue() {
		return 0.0;
	}

	/**
	 * max(NaN, 3.0) and max(3.0, NaN) both give 3.0, and only two NaNs give NaN.
	 */
	@Override
	public Double max(Double f, Double s) {
		if (Double.isNaN(f)) {
			return s;
		}
		if (Double.isNaN(s)) {
			return f;
		}
		return f > s ? f : s;
	}

	@Override
	public Double min(Double f, Double s) {
		if (isNan(f)) {
			return s;
		}
		if (isNan(s)) {
			return f;
		}
		return f < s ? f : s;
	}

	@Override
	public boolean isNan(Double p) {
		return Double.isNaN(p);
	}

	@Override
	public double toDouble(Double p) {
		return p;
	}

	@Override
	public Double fromDouble(double p) {
		return p;
	}

	@Override
	public Double mult(Double p, double m) {
		return p * m;
	}

	@Override
	public Double mult(Double p, int m) {
		return p * m;
	}

	@Override
	public Double add(Double f, Double s) {
		return f + s;
	}

	@Override
	public Double substract(Double f, Double s) {
		return f - s;
	}

	@Override
	public Double inc(Double p) {
		return p + 1;
	}

	@Override
	public Double dec(Double p) {
		return p - 1;
	}

	/**
	 * Double.compareTo puts NaN above every value and -0.0 below 0.0, unlike the operators used in
	 * min and max.
	 */
	@Override
	public int compare(Double f, Double s) {
		return f.compareTo(s);
	}
}

/*
 * Float implementation of IMath, where min and max skip a NaN operand and conversion from double
 * returns null for values that ComparableUtil.canConvertToFloat rejects.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class FloatMath implements IMath<Float> {

	@Override
	public Float getMinValue() {
		// Negated maximum, because Float.MIN_VALUE is the smallest positive float.
		return -Float.MAX_VALUE;
	}

	@Override
	public Float getMaxValue() {
		return Float.MAX_VALUE;
	}

	@Override
	public Float getZeroValue() {
		return 0.0F;
	}

	@Override
	public Float max(Float f, Float s) {
		if (isNan(f)) {
			return s;
		}
		if (isNan(s)) {
			return f;
		}
		return f > s ? f : s;
	}

	@Override
	public Float min(Float f, Float s) {
		if (isNan(f)) {
			return s;
		}
		if (isNan(s)) {
			return f;
		}
		return f < s ? f : s;
	}

	@Override
	public boolean isNan(Float p) {
		return Float.isNaN(p);
	}

	@Override
	public double toDouble(Float p) {
		return  p.doubleValue();
	}

	@Override
	public Float fromDouble(double p) {
		return ComparableUtil.canConvertToFloat(p) ? (float)p : null;
	}

	@Override
	public Float mult(Float p, double m) {
		// The product is computed in double precision and only then rounded to float.
		return (float)(p * m);
	}

	@Override
	public Float mult(Float p, int m) {
		// Multiplies in float, so a product too large for float becomes infinity rather than
		// wrapping.
		return p * m;
	}

	@Override
	public Float add(Float f, Float s) {
		return f + s;
	}

	@Override
	public Float substract(Float f, Float s) {
		return f - s;
	}

	@Override
	public Float inc(Float p) {
		return p + 1;
	}

	@Override
	public Float dec(Float p) {
		return p - 1;
	}

	@Override
	public int compare(Float f, Float s) {
		// Float.compareTo orders NaN above all values and -0.0 below 0.0.
		return f.compareTo(s);
	}
}

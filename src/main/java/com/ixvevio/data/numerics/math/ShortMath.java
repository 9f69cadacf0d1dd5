/*
 * Short implementation of IMath, with results computed in int or double and narrowed to short, so
 * anything outside -32768..32767 wraps, as in inc(32767) giving -32768.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class ShortMath implements IMath<Short> {

	@Override
	public Short getMinValue() {
		return Short.MIN_VALUE;
	}

	@Override
	public Short getMaxValue() {
		return Short.MAX_VALUE;
	}

	@Override
	public Short getZeroValue() {
		return (short) 0;
	}

	@Override
	public Short max(Short f, Short s) {
		return f > s ? f : s;
	}

	@Override
	public Short min(Short f, Short s) {
		return f < s ? f : s;
	}

	@Override
	public double toDouble(Short p) {
		return  p.doubleValue();
	}

	@Override
	public Short fromDouble(double p) {
		// Returns null when ComparableUtil.canConvertToShort rejects the double.
		return ComparableUtil.canConvertToShort(p) ? (short)p : null;
	}

	@Override
	public Short mult(Short p, double m) {
		// The double product is truncated to int and then keeps its low 16 bits, so 20000 * 2.0 =
		// 40000 becomes -25536.
		return (short)(p * m);
	}

	@Override
	public Short mult(Short p, int m) {
		return (short)(p * m);
	}

	@Override
	public Short add(Short f, Short s) {
		return (short) (f + s);
	}

	@Override
	public Short substract(Short f, Short s) {
		return (short) (f - s);
	}

	@Override
	public Short inc(Short p) {
		return (short)(p + 1);
	}

	@Override
	public Short dec(Short p) {
		return (short)(p - 1);
	}

	@Override
	public int compare(Short f, Short s) {
		return f.compareTo(s);
	}

	@Override
	public boolean isNan(Short p) {
		return false;
	}
}

/*
 * Byte implementation of IMath, with every result computed in int or double and narrowed back to
 * byte, so sums, products and steps outside -128..127 wrap rather than fail.
 */
package com.ixvevio.data.numerics.math;

import com.ixvevio.core.utility.ComparableUtil;

final class ByteMath implements IMath<Byte> {

	@Override
	public Byte getMinValue() {
		return Byte.MIN_VALUE;
	}

	@Override
	public Byte getMaxValue() {
		return Byte.MAX_VALUE;
	}

	@Override
	public Byte getZeroValue() {
		return (byte) 0;
	}

	@Override
	public Byte max(Byte f, Byte s) {
		return f > s ? f : s;
	}

	@Override
	public Byte min(Byte f, Byte s) {
		return f < s ? f : s;
	}

	@Override
	public double toDouble(Byte p) {
		return  p.doubleValue();
	}

	@Override
	public Byte fromDouble(double p) {
		// Returns null instead of a truncated value when ComparableUtil.canConvertToByte rejects
		// the double.
		return ComparableUtil.canConvertToByte(p) ? (byte)p : null;
	}

	@Override
	public Byte mult(Byte p, double m) {
		// The double product is truncated to int and then keeps only its low 8 bits, so 100 * 3.0
		// = 300 becomes 44.
		return (byte)(p * m);
	}

	@Override
	public Byte mult(Byte p, int m) {
		return (byte)(p * m);
	}

	@Override
	public Byte add(Byte f, Byte s) {
		return (byte) (f + s);
	}

	@Override
	public Byte substract(Byte f, Byte s) {
		return (byte) (f - s);
	}

	@Override
	public Byte inc(Byte p) {
		return (byte)(p + 1);
	}

	@Override
	public Byte dec(Byte p) {
		return (byte)(p - 1);
	}

	@Override
	public int compare(Byte f, Byte s) {
		return f.compareTo(s);
	}

	@Override
	public boolean isNan(Byte p) {
		return false;
	}
}

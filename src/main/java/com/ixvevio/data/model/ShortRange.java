package com.ixvevio.data.model;

import com.ixvevio.data.numerics.math.GenericMathFactory;

/**
 * A class describing a numeric range with Short coordinates
 */
public class ShortRange extends NumericRange<Short> {

	/**
	 * Creates an empty range with both ends at zero.
	 */
	public ShortRange() {
		this((short) 0, (short) 0);
	}

	/**
	 * Initializes a new instance of the {@link ShortRange} class from a pair of coordinates.
	 *
	 * @param min
	 *            the start coordinate (<see cref="Min"/> value).
	 * @param max
	 *            the end coordinate (<see cref="Max"/> value).
	 */
    public ShortRange(Short min, Short max) {
        super(min, max, GenericMathFactory.SHORT_MATH);
    }

	/**
	 * Initializes a new instance of the {@link ShortRange} class using a specified {@see ShortRange} instance.
	 *
	 * @param range
	 *            The {@see ShortRange} instance to copy
	 */
    public ShortRange(ShortRange range) {
        super(range, GenericMathFactory.SHORT_MATH);
    }

	@Override
	public void growBy(double min, double max) {
		// A zero-width range uses the end value itself as the span. So growBy(0.1, 0.1) on [5, 5]
		// gives (short)4.5 and (short)5.5, which is [4, 5].
		final double diff = this.getDiff().shortValue();
		// Example: [10, 20] with growBy(0.1, 0.2) becomes [9, 22]. Casting to short truncates
		// toward zero.
		final short newMin = (short) (getMin() - ((diff == 0) ? getMin() : diff) * min);
		final short newMax = (short) (getMax() + ((diff == 0) ? getMax() : diff) * max);
		this.setMinMax(newMin, newMax);
	}

	@Override
	public void setMinMaxDouble(double min, double max) {
    	this.setMinMax((short) min, (short) max);
	}

	@Override
    public IRange<Short> clone() throws CloneNotSupportedException {
    	return new ShortRange(this);
    }

	@Override
	public final Class<Short> getValueType() {
		return Short.class;
	}
}

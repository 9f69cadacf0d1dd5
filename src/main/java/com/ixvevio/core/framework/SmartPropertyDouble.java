/*
 * Double value with weak and strong setters: weak sets apply only until the first strong set, and
 * the listener is told the old and new values when the value changes. It starts at 0.0 without an
 * initial value.
 */
package com.ixvevio.core.framework;

public class SmartPropertyDouble {

	private final IPropertyChangeListener listener;
	private double value;
	private boolean isWeak = true;

	public void setWeakValue(double value) {
		if (isWeak)
			compareAndSet(value);
	}

	public void setStrongValue(double value) {
		try {
			compareAndSet(value);
		} finally {
			// Runs even if the listener throws, so the property is strong afterwards either way.
			isWeak = false;
		}
	}

	public SmartPropertyDouble(IPropertyChangeListener listener) {
		this.listener = listener;
	}

	public SmartPropertyDouble(IPropertyChangeListener listener, double value) {
		this.listener = listener;
		this.value = value;
	}

	private void compareAndSet(double value) {
		// Primitive != means setting NaN over NaN notifies every time and 0.0 over -0.0 notifies
		// nothing, while equals uses Double.compare, which treats these cases the other way round.
		if (this.value != value) {
			final double oldValue = this.value;
			this.value = value;

			listener.onPropertyChanged(oldValue, value);
		}
	}

	public double getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		SmartPropertyDouble that = (SmartPropertyDouble) o;

		return !(Double.compare(that.value, value) != 0);

	}

	@Override
	public int hashCode() {
		// Folds the 64 bits of the value into an int by XOR of its high and low halves.
		long temp = Double.doubleToLongBits(value);
		return (int) (temp ^ (temp >>> 32));
	}
	
	@Override
	public String toString() {
		return Double.toString(value);
	}

	public interface IPropertyChangeListener {
		void onPropertyChanged(double oldValue, double newValue);
	}
}

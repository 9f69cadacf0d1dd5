/*
 * Float value with weak and strong setters: weak sets apply only until the first strong set, and
 * the listener gets old and new values when the value changes. It starts at 0.0f without an
 * initial value.
 */
package com.ixvevio.core.framework;

public class SmartPropertyFloat {

	private final IPropertyChangeListener listener;
	private float value;
	private boolean isWeak = true;

	public void setWeakValue(float value) {
		if (isWeak)
			compareAndSet(value);
	}

	public void setStrongValue(float value) {
		try {
			compareAndSet(value);
		} finally {
			// In finally, so the strong flag sticks even if compareAndSet throws through the
			// listener.
			isWeak = false;
		}
	}

	public SmartPropertyFloat(IPropertyChangeListener listener) {
		this.listener = listener;
	}

	public SmartPropertyFloat(IPropertyChangeListener listener, float value) {
		this.listener = listener;
		this.value = value;
	}

	private void compareAndSet(final float value) {
		// Uses primitive !=, so NaN over NaN notifies and -0.0f over 0.0f does not.
		if (this.value != value) {
			final float oldValue = this.value;
			this.value = value;

			listener.onPropertyChanged(oldValue, value);
		}
	}

	public float getValue() {
		return value;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o)
			return true;
		if (o == null || getClass() != o.getClass())
			return false;

		final SmartPropertyFloat that = (SmartPropertyFloat) o;

		return !(Float.compare(that.value, value) != 0);

	}

	@Override
	public int hashCode() {
		// Since -0.0f == +0.0f, both zeros hash to 0; other values use their float bits.
		return value != +0.0f ? Float.floatToIntBits(value) : 0;
	}

	@Override
	public String toString() {
		return Float.toString(value);
	}

	public interface IPropertyChangeListener {
		void onPropertyChanged(float oldValue, float newValue);
	}
}

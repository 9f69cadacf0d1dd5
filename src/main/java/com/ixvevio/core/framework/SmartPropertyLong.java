/*
 * Long value with weak and strong setters: weak sets apply only until the first strong set, and
 * the listener hears old and new values only on a real change. It starts at 0 without an initial
 * value.
 */
package com.ixvevio.core.framework;

public class SmartPropertyLong {

    private final IPropertyChangeListener listener;
    private long value;
    private boolean isWeak = true;
    
    public void setWeakValue(long value) {
        // Ignored once a strong set has happened.
        if (isWeak)
            compareAndSet(value);
    }

    public void setStrongValue(long value){
        try {
            compareAndSet(value);
        } finally {
            // In finally, so the property stays strong even if the listener throws during the set.
            isWeak = false;
        }
    }
    
    public SmartPropertyLong(IPropertyChangeListener listener) {
        this.listener = listener;
    }
    
    /**
     * The initial value is passed as an int and widened to long.
     */
    public SmartPropertyLong(IPropertyChangeListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }
    
    private void compareAndSet(long value){
        // Equal values send no callback to the listener.
        if (this.value != value) {
            long oldValue = this.value;
            this.value = value;

            listener.onPropertyChanged(oldValue, value);
        }
    }
    
    public long getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartPropertyLong that = (SmartPropertyLong) o;

        return !(value != that.value);
    }

    @Override
    public int hashCode() {
        // Folds the high 32 bits onto the low 32 bits, matching the usual long hash.
        return (int)(value ^ (value >>> 32));
    }

    @Override
    public String toString() {
        return Long.toString(value);
    }

    public interface IPropertyChangeListener {
        void onPropertyChanged(long oldValue, long newValue);
    }
}

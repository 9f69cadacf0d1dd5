/*
 * Int value with weak and strong setters: weak sets apply only until the first strong set, and the
 * listener gets old and new values only on a real change. It starts at 0 without an initial value.
 */
package com.ixvevio.core.framework;

public class SmartPropertyInteger {

    private final IPropertyChangeListener listener;
    private int value;
    private boolean isWeak = true;
    
    public void setWeakValue(int value) {
        // Ignored once a strong value has been set.
        if (isWeak)
            compareAndSet(value);
    }

    public void setStrongValue(int value){
        try {
            compareAndSet(value);
        } finally {
            // In finally, so even a strong set that changes nothing or whose listener throws locks
            // out weak sets.
            isWeak = false;
        }
    }
    
    public SmartPropertyInteger(IPropertyChangeListener listener) {
        this.listener = listener;
    }
    
    public SmartPropertyInteger(IPropertyChangeListener listener, int value) {
        this.listener = listener;
        this.value = value;
    }
    
    private void compareAndSet(int value){
        // Equal values send no callback; for example, setting 0 on a fresh property notifies
        // nothing.
        if (this.value != value) {
            int oldValue = this.value;
            this.value = value;

            listener.onPropertyChanged(oldValue, value);
        }
    }
    
    public int getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartPropertyInteger that = (SmartPropertyInteger) o;

        // Equality compares only the held ints; listener and weak flag are not part of it.
        return !(value != that.value);
    }

    @Override
    public int hashCode() {
        // The value itself serves as the hash.
        return value;
    }

    @Override
    public String toString() {
        return Integer.toString(value);
    }

    public interface IPropertyChangeListener {
        void onPropertyChanged(int oldValue, int newValue);
    }
}

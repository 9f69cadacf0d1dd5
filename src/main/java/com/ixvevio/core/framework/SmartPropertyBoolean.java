/*
 * Boolean value with weak and strong setters: weak sets apply only until the first strong set, and
 * the listener hears old and new values only when the value really changes. Without an initial
 * value it starts false.
 */
package com.ixvevio.core.framework;

public class SmartPropertyBoolean {

    private final IPropertyChangeListener listener;
    private boolean value;
    private boolean isWeak = true;
    
    public void setWeakValue(boolean value) {
        // After any strong set, weak values are dropped.
        if (isWeak)
            compareAndSet(value);
    }

    public void setStrongValue(boolean value){
        try {
            compareAndSet(value);
        } finally {
            // In finally, so even a strong set of the current value, which notifies nobody, still
            // locks out later weak sets.
            isWeak = false;
        }
    }
    
    public SmartPropertyBoolean(IPropertyChangeListener listener) {
        this.listener = listener;
    }
    
    public SmartPropertyBoolean(IPropertyChangeListener listener, boolean value) {
        this.listener = listener;
        this.value = value;
    }
    
    private void compareAndSet(boolean value){
        // Setting the same value sends no callback; for example, setting false on the default
        // false notifies nothing.
        if (this.value != value) {
            boolean oldValue = this.value;
            this.value = value;

            listener.onPropertyChanged(oldValue, value);
        }
    }
    
    public boolean getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartPropertyBoolean that = (SmartPropertyBoolean) o;

        // Two properties are equal when their values match; listeners and the weak flag are
        // ignored.
        return !(value != that.value);
    }

    @Override
    public int hashCode() {
        // Hash is 1 for true and 0 for false.
        return value ? 1 : 0;
    }

    @Override
    public String toString() {
        return Boolean.toString(value);
    }

    public interface IPropertyChangeListener {
        void onPropertyChanged(boolean oldValue, boolean newValue);
    }
}

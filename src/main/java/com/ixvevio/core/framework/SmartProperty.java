/*
 * Holds a value with weak and strong setters: weak sets apply only until the first strong set, and
 * each real change notifies the listener with the old and new values. A property built on a
 * default source copies the source's value and replaces the source's listener with a callback that
 * forwards source changes here as weak sets, then on to the source's original listener. A strong
 * set puts the source's original listener back, so later source changes stop reaching this
 * property.
 */
package com.ixvevio.core.framework;

import java.util.Objects;

public final class SmartProperty<T> {

    private IPropertyChangeListener listener;
    private T value;
    private boolean isWeak = true;
    private SmartProperty<T> defaultValueSource;
    private IPropertyChangeListener propertySourceListener;
    
    public void setWeakValue(T value) {
        // Once any strong set has run, weak values are ignored.
        if (isWeak)
            compareAndSet(value);
    }

    public void setStrongValue(T value){
        try {
            compareAndSet(value);
            
            // Restoring the source's own listener detaches this property from following the
            // source.
            if (defaultValueSource != null)
                defaultValueSource.listener = propertySourceListener;
        } finally {
            // In finally, so the property becomes strong even if the listener throws or the value
            // was unchanged.
            isWeak = false;
        }
    }
    
    public SmartProperty(IPropertyChangeListener listener) {
        this.listener = listener;
    }
    
    public SmartProperty(IPropertyChangeListener listener, T value) {
        this.listener = listener;
        this.value = value;
    }

    public SmartProperty(SmartProperty<T> defaultValueSource, IPropertyChangeListener listener) {
        this.listener = listener;
        this.defaultValueSource = defaultValueSource;
        // Kept so source changes can still be forwarded to it and it can be restored on a strong
        // set.
        this.propertySourceListener = defaultValueSource.listener;
        this.value = defaultValueSource.value;

        // The source must not be null, since its fields are read and its listener is replaced
        // here.
        this.defaultValueSource.listener = new PropertySourceCallback();
    }
    
    private void compareAndSet(T value){
        // Objects.equals handles nulls, so setting null over null, or any equal value, sends no
        // notification.
        if (!Objects.equals(this.value, value)) {
            T oldValue = this.value;
            this.value = value;

            listener.onPropertyChanged(oldValue, value);
        }
    }
    
    public T getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        SmartProperty<?> that = (SmartProperty<?>) o;

        // Equality and hashCode depend only on the held value; listeners and the weak flag are
        // ignored.
        return !(value != null ? !value.equals(that.value) : that.value != null);

    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }

    public interface IPropertyChangeListener {
        void onPropertyChanged(Object oldValue, Object newValue);
    }

    private class PropertySourceCallback implements IPropertyChangeListener{

        @Override
        @SuppressWarnings("unchecked")
        public void onPropertyChanged(Object oldValue, Object newValue) {
            // Goes through the weak setter, so a source change is ignored here once this property
            // holds a strong value.
            SmartProperty.this.setWeakValue((T)newValue);

            if (propertySourceListener != null)
                propertySourceListener.onPropertyChanged(oldValue, newValue);
        }
    }
}

/*
 * Adapts every SmartProperty listener kind (object, boolean, float, double and int) to one action:
 * invalidating the wrapped element. The old and new values are ignored, so every notification
 * invalidates, whatever the change was.
 */
package com.ixvevio.charting.visuals.renderableSeries;

import com.ixvevio.core.framework.IInvalidatableElement;
import com.ixvevio.core.framework.SmartProperty;
import com.ixvevio.core.framework.SmartPropertyBoolean;
import com.ixvevio.core.framework.SmartPropertyDouble;
import com.ixvevio.core.framework.SmartPropertyFloat;
import com.ixvevio.core.framework.SmartPropertyInteger;

/**
 * Property listener of a series: any change invalidates the series.
 */
public class InvalidateRenderableSeriesCallback implements SmartProperty.IPropertyChangeListener,
        SmartPropertyBoolean.IPropertyChangeListener, SmartPropertyFloat.IPropertyChangeListener,
        SmartPropertyDouble.IPropertyChangeListener, SmartPropertyInteger.IPropertyChangeListener {

    /**
     * Invalidated on every notification, so it must not be null.
     */
    private final IInvalidatableElement renderableSeries;

    public InvalidateRenderableSeriesCallback(IInvalidatableElement renderableSeries) {
        this.renderableSeries = renderableSeries;
    }

    /**
     * Object-typed properties, such as the PenStyle properties of the OHLC series, notify through
     * this overload.
     */
    @Override
    public void onPropertyChanged(Object oldValue, Object newValue) {
        renderableSeries.invalidateElement();
    }

    @Override
    public void onPropertyChanged(boolean oldValue, boolean newValue) {
        renderableSeries.invalidateElement();
    }

    @Override
    public void onPropertyChanged(float oldValue, float newValue) {
        renderableSeries.invalidateElement();
    }

    @Override
    public void onPropertyChanged(double oldValue, double newValue) {
        renderableSeries.invalidateElement();
    }

    @Override
    public void onPropertyChanged(int oldValue, int newValue) {
        renderableSeries.invalidateElement();
    }
}

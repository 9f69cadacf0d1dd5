package com.ixvevio.charting.numerics.labelProviders;

/**
 * Formats data values for an axis of type T. update reads the axis settings before formatting.
 */
public interface ILabelFormatter<T> {
    void update(T axis);

    CharSequence formatLabel(Comparable dataValue);

    CharSequence formatCursorLabel(Comparable dataValue);
}

/*
 * Delegates all formatting to an inner formatter chosen by the subclass for the axis's scientific
 * notation setting. It starts with a formatter for `None`, replaces it only when the axis reports
 * a different notation, and then updates it from the axis.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.axes.ScientificNotation;

public abstract class NumericLabelFormatterBase<T extends NumericAxis> implements ILabelFormatter<T> {

    private ScientificNotation scientificNotation;
    private ILabelFormatter<T> labelFormatter;

    protected NumericLabelFormatterBase() {
        this.scientificNotation = ScientificNotation.None;
        // `createLabelFormatterFor` runs from this constructor before subclass field initializers,
        // so implementations cannot rely on their own instance fields.
        this.labelFormatter = createLabelFormatterFor(this.scientificNotation);
    }

    @Override
    public void update(T axis) {

        ScientificNotation scientificNotation = axis.getScientificNotation();

        // The formatter is replaced before the update below, so a newly created formatter is
        // configured from the axis before it is first used.
        if (this.scientificNotation != scientificNotation) {

            labelFormatter = createLabelFormatterFor(scientificNotation);
            this.scientificNotation = scientificNotation;
        }

        labelFormatter.update(axis);
    }

    @Override
    public final CharSequence formatLabel(Comparable dataValue) {
        return labelFormatter.formatLabel(dataValue);
    }

    @Override
    public final CharSequence formatCursorLabel(Comparable dataValue) {
        return labelFormatter.formatCursorLabel(dataValue);
    }

    /**
     * Returns the formatter to use for the given notation; it is called once at construction and
     * again on each notation change.
     */
    protected abstract ILabelFormatter<T> createLabelFormatterFor(ScientificNotation value);
}

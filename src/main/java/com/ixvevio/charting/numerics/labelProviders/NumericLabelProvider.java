package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.NumericAxis;
import com.ixvevio.charting.visuals.axes.ScientificNotation;

/**
 * Provides tick labels for a {@link NumericAxis}, formatted with the axis text formatting.
 */
public class NumericLabelProvider extends FormatterLabelProviderBase<NumericAxis> {

    public NumericLabelProvider() {
        super(NumericAxis.class, new NumericLabelFormatter());
    }

    private static final class NumericLabelFormatter extends NumericLabelFormatterBase<NumericAxis> {
        @Override
        protected ILabelFormatter<NumericAxis> createLabelFormatterFor(ScientificNotation value) {
            // None is the only notation, and it formats with plain DecimalFormat patterns.
            return new SimpleNumericLabelFormatter<>();
        }
    }
}

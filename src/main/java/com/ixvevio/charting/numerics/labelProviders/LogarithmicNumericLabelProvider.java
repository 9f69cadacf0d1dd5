package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.LogarithmicNumericAxis;

/**
 * Provides tick labels for a {@link LogarithmicNumericAxis} as significand, base and exponent.
 */
public class LogarithmicNumericLabelProvider extends FormatterLabelProviderBase<LogarithmicNumericAxis> {

    public LogarithmicNumericLabelProvider() {
        super(LogarithmicNumericAxis.class, new LogBaseNumericLabelFormatter());
    }
}

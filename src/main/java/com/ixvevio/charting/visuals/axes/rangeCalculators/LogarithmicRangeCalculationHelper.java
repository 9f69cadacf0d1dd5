package com.ixvevio.charting.visuals.axes.rangeCalculators;

/**
 * Range helper of a logarithmic axis; its data ranges are worked out as for a numeric axis.
 */
public class LogarithmicRangeCalculationHelper extends NumericRangeCalculationHelper {
}

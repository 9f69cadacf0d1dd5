/*
 * Gets and sets the logarithm base of an axis.
 */
package com.ixvevio.charting.visuals.axes;

public interface ILogarithmicNumericAxis {
    double getLogarithmicBase();

    void setLogarithmicBase(double logarithmicBase);
}

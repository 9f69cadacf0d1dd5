/*
 * Adds a y list and the math for TY to the x values contract.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.numerics.math.IMath;

public interface IXyDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IXDataSeriesValues<TX> {
    ISciList<TY> getYValues();

    IMath<TY> getYMath();
}

/*
 * Pairs the x list with the math that turns doubles into TX values.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.numerics.math.IMath;

public interface IXDataSeriesValues<TX extends Comparable<TX>> {
    ISmartList<TX> getXValues();

    IMath<TX> getXMath();
}

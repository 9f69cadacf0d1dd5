/*
 * Adds high and low lists to x/y values and redeclares getXType and getYType, which one method can
 * satisfy alongside IDataSeries.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.IDataDistributionProvider;
import com.ixvevio.data.model.ISciList;

public interface IHlDataSeriesValues<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IXyDataSeriesValues<TX, TY>, IDataDistributionProvider {
    ISciList<TY> getHighValues();

    ISciList<TY> getLowValues();

    Class<TX> getXType();

    Class<TY> getYType();
}

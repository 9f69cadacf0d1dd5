/*
 * Joins the series contract with x values; OhlcDataSeries keeps its four price lists index-aligned
 * with x, one entry each per append.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.data.model.ISciList;

/**
 * Open, high, low and close values for each x.
 */
public interface IOhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataSeries<TX, TY>, IXDataSeriesValues<TX> {
    ISciList<TY> getOpenValues();

    ISciList<TY> getHighValues();

    ISciList<TY> getLowValues();

    ISciList<TY> getCloseValues();
}

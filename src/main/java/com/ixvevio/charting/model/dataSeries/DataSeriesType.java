/*
 * Declares two constants; OhlcDataSeries always returns Ohlc from getDataSeriesType.
 */
package com.ixvevio.charting.model.dataSeries;

/**
 * The kind of values a data series holds.
 */
public enum DataSeriesType {
    Ohlc,
    Heatmap
}

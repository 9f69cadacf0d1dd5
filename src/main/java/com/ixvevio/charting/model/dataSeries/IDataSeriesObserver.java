/*
 * Has one method, so an observer can be written as a lambda.
 */
package com.ixvevio.charting.model.dataSeries;

/**
 * Notified after a data series changed. The int tells the kind of change.
 */
public interface IDataSeriesObserver {
    void onDataSeriesChanged(IDataSeries<?, ?> dataSeries, int dataSeriesUpdate);
}

/*
 * Extends a series with a grid: x and y value lists, a z list addressed by xIndex and yIndex
 * across getXSize by getYSize cells, in-place update methods, and a FIFO capacity held as an
 * Integer so it may be null.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.ISmartList;

public interface IHeatmapDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> extends IDataSeries<TX, TY> {
    ISmartList<TX> getXValues();

    ISmartList<TY> getYValues();

    ISciList<TZ> getZValues();

    int getXSize();

    int getYSize();

    Integer getFifoCapacity();

    void setFifoCapacity(Integer capacity);

    boolean isFifo();

    void updateXAt(int index, TX newValue);

    void updateYAt(int index, TY newValue);

    void updateZAt(int xIndex, int yIndex, TZ value);

    void updateRangeXAt(int startIndex, IValues<TX> xValues);

    void updateRangeYAt(int startIndex, IValues<TY> yValues);
}

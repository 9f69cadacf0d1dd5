/*
 * Sets out what charting code asks of any series: name and sort options, the shared lock, element
 * types with their math, full and windowed ranges, counts, clearing and observer registration. In
 * OhlcDataSeries the calculator form of getWindowedYRange first turns the visible x window into
 * indices with getIndicesXRange and then hands them to the index form.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.data.model.IDataDistributionProvider;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.numerics.math.IMath;

/**
 * Values of a series together with their types, ranges and lock. Writers take the write lock,
 * readers the read lock.
 */
public interface IDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends IDataDistributionProvider {
    DataSeriesType getDataSeriesType();

    String getSeriesName();

    void setSeriesName(String seriesName);

    boolean getAcceptsUnsortedData();

    void setAcceptsUnsortedData(boolean acceptsUnsortedData);

    IReadWriteLock getLock();

    Class<TX> getXType();

    Class<TY> getYType();

    IMath<TX> getXMath();

    IMath<TY> getYMath();

    IRange<TX> getXRange();

    IRange<TY> getYRange();

    TX getXMin();

    TX getXMax();

    TY getYMin();

    TY getYMax();

    int getCount();

    boolean getHasValues();

    void clear();

    /**
     * OhlcDataSeries implements this form, emptying all of its value lists under the write lock.
     */
    void clear(boolean preserveCapacity);

    /**
     * The Y range of the points within xIndices. With getPositiveRange only values above zero
     * count.
     */
    IRange<TY> getWindowedYRange(IndexRange xIndices, boolean getPositiveRange);

    IRange<TY> getWindowedYRange(ICoordinateCalculator xCoordinateCalculator, boolean getPositiveRange);

    /**
     * Writes into indices the index range of the points visible for the calculator.
     */
    void getIndicesXRange(IndexRange indices, ICoordinateCalculator xCoordinateCalculator);

    /**
     * OhlcDataSeries answers with every index, 0 to count - 1, so an empty series gives (0, -1).
     */
    void getIndicesYRange(IndexRange indices, ICoordinateCalculator yCoordinateCalculator);

    void addObserver(IDataSeriesObserver observer);

    void removeObserver(IDataSeriesObserver observer);
}

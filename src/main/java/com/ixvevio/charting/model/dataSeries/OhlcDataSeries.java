/*
 * Stores bars in five parallel lists, so index i in each is one bar. append and clear change the
 * lists under the write lock and announce the change, while range queries read under the read
 * lock. getIndicesXRange turns a visible window into bar indices, and getWindowedYRange then
 * combines the lowest low and highest high across them.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.model.datadistributioncalculator.BaseDataDistributionCalculator;
import com.ixvevio.charting.model.datadistributioncalculator.DefaultDataDistributionCalculator;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.data.model.SciListFactory;
import com.ixvevio.data.numerics.SearchMode;

/**
 * Open, high, low and close values for each x. The Y range spans the lows and the highs.
 */
public class OhlcDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> extends DataSeries<TX, TY> implements IOhlcDataSeries<TX, TY> {

    /**
     * Tracks sort order and spacing as values arrive; isDataSortedAscending reads it, and
     * getIndicesXRange relies on that answer to choose a nearest-value search.
     */
    private final BaseDataDistributionCalculator<TX> dataDistributionCalculator = new DefaultDataDistributionCalculator<TX>();

    /**
     * A smart list, which offers the findIndex search that getIndicesXRange uses; all five lists
     * start at the DEFAULT_SIZE capacity from the base class.
     */
    private final ISmartList<TX> xValues;
    private final ISciList<TY> openValues;
    private final ISciList<TY> highValues;
    private final ISciList<TY> lowValues;
    private final ISciList<TY> closeValues;

    public OhlcDataSeries(Class<TX> xType, Class<TY> yType) {
        super(xType, yType);

        xValues = SciListFactory.createSmart(xType, DEFAULT_SIZE);
        openValues = SciListFactory.create(yType, DEFAULT_SIZE);
        highValues = SciListFactory.create(yType, DEFAULT_SIZE);
        lowValues = SciListFactory.create(yType, DEFAULT_SIZE);
        closeValues = SciListFactory.create(yType, DEFAULT_SIZE);
    }

    /**
     * Takes the prices as doubles, so float prices can be passed as they are. Each is converted
     * to TY through the Y math.
     */
    public void append(TX x, double open, double high, double low, double close) {
        // All five adds happen under one write lock, so a reader holding the read lock never sees
        // the lists at different lengths mid-append.
        lock.writeLock();
        try {
            xValues.add(x);
            openValues.add(yMath.fromDouble(open));
            highValues.add(yMath.fromDouble(high));
            lowValues.add(yMath.fromDouble(low));
            closeValues.add(yMath.fromDouble(close));

            // The change is announced while the write lock is still held, before the distribution
            // calculator sees the new x.
            onDataSeriesChanged(1);
            // The calculator gets the list after the add, the new x and whether unsorted data is
            // allowed, so it can update its sorted and evenly spaced answers.
            dataDistributionCalculator.onAppendValue(xValues, x, getAcceptsUnsortedData());
        } finally {
            // Released in finally, so a failing add or conversion does not leave the lock held.
            lock.writeUnlock();
        }
    }

    @Override
    public final DataSeriesType getDataSeriesType() {
        return DataSeriesType.Ohlc;
    }

    @Override
    public final ISmartList<TX> getXValues() {
        return xValues;
    }

    @Override
    public final ISciList<TY> getOpenValues() {
        return openValues;
    }

    @Override
    public final ISciList<TY> getHighValues() {
        return highValues;
    }

    @Override
    public final ISciList<TY> getLowValues() {
        return lowValues;
    }

    @Override
    public final ISciList<TY> getCloseValues() {
        return closeValues;
    }

    @Override
    public final int getCount() {
        return xValues.size();
    }

    @Override
    public final boolean isDataSortedAscending() {
        return dataDistributionCalculator.isDataSortedAscending();
    }

    @Override
    public final boolean isDataEvenlySpaced() {
        return dataDistributionCalculator.isDataEvenlySpaced();
    }

    @Override
    public final void clear(boolean preserveCapacity) {
        lock.writeLock();
        try {
            xValues.clear();
            openValues.clear();
            highValues.clear();
            lowValues.clear();
            closeValues.clear();

            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    protected void updateXRange(IRange<TX> xRange) {
        // An empty series leaves the passed range untouched.
        if (getCount() > 0) {
            xValues.getMinMax(xRange);
        }
    }

    @Override
    protected void updateYRange(IRange<TY> yRange) {
        final int count = getCount();
        if (count > 0) {
            updateYRange(0, count, yRange, false);
        }
    }

    @Override
    public IRange<TY> getWindowedYRange(IndexRange xIndices, boolean getPositiveRange) {
        final IRange<TY> yRange = RangeFactory.newRange(yType);

        lock.readLock();
        try {
            // Clamp the request to the series: indices -3 to 120 over 100 bars become 0 to 99, a
            // count of 100; an empty series gives max -1, so nothing is read.
            final int min = Math.max(0, xIndices.getMin());
            final int max = Math.min(getCount() - 1, xIndices.getMax());

            if (max >= min) {
                updateYRange(min, max - min + 1, yRange, getPositiveRange);
            }
        } finally {
            lock.readUnlock();
        }

        return yRange;
    }

    @Override
    public IRange<TY> getWindowedYRange(ICoordinateCalculator xCoordinateCalculator, boolean getPositiveRange) {
        final IndexRange xIndices = new IndexRange();
        getIndicesXRange(xIndices, xCoordinateCalculator);

        return getWindowedYRange(xIndices, getPositiveRange);
    }

    /**
     * A category calculator works on bar indexes, so its visible range is the index range itself.
     * Otherwise the nearest points to the visible min and max are searched, or all points are
     * taken when the x values are unsorted. An empty series gives the undefined (0, -1).
     */
    @Override
    public void getIndicesXRange(IndexRange indices, ICoordinateCalculator xCoordinateCalculator) {
        final int count = getCount();
        if (count == 0) {
            indices.setMinMax(0, -1);
            return;
        }

        final int lastIndex = count - 1;
        int min = 0;
        int max = lastIndex;

        // Visible 2.3 to 7.6 on a category calculator gives bars 2 to 8, widening outward with
        // floor and ceil so partly visible bars count.
        if (xCoordinateCalculator.isCategoryAxisCalculator()) {
            min = (int) Math.floor(xCoordinateCalculator.getMinAsDouble());
            max = (int) Math.ceil(xCoordinateCalculator.getMaxAsDouble());
        } else if (isDataSortedAscending()) {
            // Nearest search returns the closest bar to each edge, which may lie just outside the
            // window.
            min = xValues.findIndex(xMath.fromDouble(xCoordinateCalculator.getMinAsDouble()), SearchMode.Nearest);
            max = xValues.findIndex(xMath.fromDouble(xCoordinateCalculator.getMaxAsDouble()), SearchMode.Nearest);
        }

        // Clamped to 0 to lastIndex: a category window -1.5 to 150 over 100 bars floors to -2 and
        // ceils to 150, and ends as 0 to 99.
        indices.setMinMax(Math.max(0, Math.min(min, lastIndex)), Math.max(0, Math.min(max, lastIndex)));
    }

    @Override
    public void getIndicesYRange(IndexRange indices, ICoordinateCalculator yCoordinateCalculator) {
        indices.setMinMax(0, getCount() - 1);
    }

    /**
     * Lows supply the minimum candidate and highs the maximum: the low list's min and max go
     * straight into yRange, the high list's into a scratch range.
     */
    private void updateYRange(int start, int count, IRange<TY> yRange, boolean getPositiveRange) {
        final IRange<TY> highRange = RangeFactory.newRange(yType);

        if (getPositiveRange) {
            lowValues.getMinMaxPositive(start, count, yRange);
            highValues.getMinMaxPositive(start, count, highRange);
        } else {
            lowValues.getMinMax(start, count, yRange);
            highValues.getMinMax(start, count, highRange);
        }

        // Keep the smaller minimum and the larger maximum of the two: lows spanning 5 to 9 and
        // highs 8 to 12 give 5 to 12.
        yRange.setMinMax(yMath.min(yRange.getMin(), highRange.getMin()), yMath.max(yRange.getMax(), highRange.getMax()));
    }
}

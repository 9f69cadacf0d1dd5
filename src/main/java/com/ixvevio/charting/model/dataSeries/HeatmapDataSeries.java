/*
 * Fixed-size heatmap series: xSize X values, ySize Y values and a flat grid of xSize * ySize Z
 * values, all allocated at full size when the series is built. Values are only replaced in place;
 * each update takes the write lock, notifies observers and, for X and Y, tells the distribution
 * calculator, which later answers the sorted and evenly-spaced queries. FIFO capacity and clearing
 * throw UnsupportedOperationException.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.model.datadistributioncalculator.DefaultHeatmapDataDistributionCalculator;
import com.ixvevio.charting.model.datadistributioncalculator.IHeatmapDataDistributionCalculator;
import com.ixvevio.charting.numerics.coordinateCalculators.ICoordinateCalculator;
import com.ixvevio.core.model.IValues;
import com.ixvevio.data.model.FifoBufferFactory;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.ISciList;
import com.ixvevio.data.model.ISmartList;
import com.ixvevio.data.model.IndexRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.data.numerics.math.GenericMathFactory;
import com.ixvevio.data.numerics.math.IMath;

/**
 * A heatmap data series with XValues, YValues and ZValues.
 * <p>The ZValues are stored as a grid of xSize * ySize values, row by row along the Y direction.</p>
 *
 * @param <TX> The type of the Values in the X-Direction of the HeatmapDataSeries.
 * @param <TY> The type of the Values in the Y-Direction of the HeatmapDataSeries.
 * @param <TZ> The type of the Values in the HeatmapDataSeries.
 */
class HeatmapDataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>, TZ extends Comparable<TZ>> extends DataSeries<TX, TY> implements IHeatmapDataSeries<TX, TY, TZ> {

    private static final String OPERATION_NOT_SUPPORTED_MESSAGE = "This operation isn't supported by this type of data series";

    protected final Class<TZ> zType;
    protected final IMath<TZ> zMath;

    /**
     * Told of every X and Y update but never of Z updates, so its answers depend only on the axis
     * values.
     */
    protected final IHeatmapDataDistributionCalculator<TX, TY> dataDistributionCalculator;

    protected final int xSize;
    protected final int ySize;
    protected final int count;

    private final ISmartList<TX> xValues;
    private final ISmartList<TY> yValues;
    private final ISciList<TZ> zValues;

    public HeatmapDataSeries(Class<TX> xType, Class<TY> yType, Class<TZ> zType, int xSize, int ySize) {
        this(xType, yType, zType, new DefaultHeatmapDataDistributionCalculator(), xSize, ySize);
    }

    public HeatmapDataSeries(Class<TX> xType, Class<TY> yType, Class<TZ> zType, IHeatmapDataDistributionCalculator<TX, TY> dataDistributionCalculator, int xSize, int ySize) {
        super(xType, yType);

        this.zType = zType;
        zMath = GenericMathFactory.create(zType);

        this.dataDistributionCalculator = dataDistributionCalculator;

        this.xSize = xSize;
        this.ySize = ySize;
        // Number of grid cells, for example 4 columns by 3 rows gives 12 Z values.
        this.count = xSize * ySize;

        xValues = FifoBufferFactory.createSmart(xType, xSize);
        yValues = FifoBufferFactory.createSmart(yType, ySize);
        zValues = FifoBufferFactory.create(zType, count);

        // The buffers are created with a capacity and then sized to it, so every index exists from
        // the start and updates can set by index instead of appending.
        xValues.setSize(xSize);
        yValues.setSize(ySize);
        zValues.setSize(count);
    }

    @Override
    public final DataSeriesType getDataSeriesType() {
        return DataSeriesType.Heatmap;
    }

    @Override
    public final ISmartList<TX> getXValues() {
        return xValues;
    }

    @Override
    public final ISmartList<TY> getYValues() {
        return yValues;
    }

    @Override
    public final ISciList<TZ> getZValues() {
        return zValues;
    }

    @Override
    public final int getXSize() {
        return xSize;
    }

    @Override
    public final int getYSize() {
        return ySize;
    }

    @Override
    public final int getCount() {
        // Returns the grid cell count, not the number of X or Y values.
        return count;
    }

    @Override
    public final Integer getFifoCapacity() {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public final void setFifoCapacity(Integer capacity) {
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    protected void updateXRange(IRange<TX> xRange) {
        // Called from getXRange while the read lock is held.
        xValues.getMinMax(xRange);
    }

    @Override
    protected void updateYRange(IRange<TY> yRange) {
        yValues.getMinMax(yRange);
    }

    @Override
    public IRange<TY> getWindowedYRange(IndexRange xIndices, boolean getPositiveRange) {
        // The index window and getPositiveRange are not used. The full Y range is copied into a
        // new range.
        IRange<TY> yRange = getYRange();
        return RangeFactory.newRange(yType, yRange.getMin(), yRange.getMax());
    }

    @Override
    public IRange<TY> getWindowedYRange(ICoordinateCalculator xCoordinateCalculator, boolean getPositiveRange) {
        // Same copy of the full Y range as the index overload; the coordinate calculator is not
        // consulted.
        IRange<TY> yRange = getYRange();
        return RangeFactory.newRange(yType, yRange.getMin(), yRange.getMax());
    }

    @Override
    public void getIndicesXRange(IndexRange indices, ICoordinateCalculator xCoordinateCalculator) {
        // Every column is always in view, for example xSize 4 gives indices 0 to 3; with xSize 0
        // the range is 0 to -1.
        indices.setMinMax(0, xSize - 1);
    }

    @Override
    public void getIndicesYRange(IndexRange indices, ICoordinateCalculator yCoordinateCalculator) {
        // Every row is always in view, in the same way as the X indices.
        indices.setMinMax(0, ySize - 1);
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
        // Because clear() forwards here, both clear overloads throw for this series.
        throw new UnsupportedOperationException(OPERATION_NOT_SUPPORTED_MESSAGE);
    }

    @Override
    public void updateXAt(int index, TX newValue) {
        lock.writeLock();
        try  {
            xValues.set(index, newValue);
            // Observers run before the calculator is updated, and both steps happen while the
            // write lock is still held.
            onDataSeriesChanged(1);
            // The acceptsUnsortedData flag is passed along with the stored list, the index and the
            // new value.
            dataDistributionCalculator.onUpdateXValue(xValues, index, newValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateYAt(int index, TY newValue) {
        lock.writeLock();
        try  {
            yValues.set(index, newValue);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onUpdateYValue(yValues, index, newValue, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateZAt(int xIndex, int yIndex, TZ value) {
        lock.writeLock();
        try  {
            // Row-major layout, for example xSize 4, xIndex 1 and yIndex 2 give index 9; callers
            // must keep xIndex below xSize, or the write lands in a later row.
            final int index = yIndex * xSize + xIndex;
            zValues.set(index, value);
            // Z changes notify observers but do not reach the distribution calculator.
            onDataSeriesChanged(1);
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeXAt(int startIndex, IValues<TX> xValues) {
        lock.writeLock();
        try  {
            // The parameter shadows the field, so this.xValues is the stored list and xValues the
            // incoming values.
            this.xValues.setRange(startIndex, xValues);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onUpdateXValues(this.xValues, startIndex, xValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public void updateRangeYAt(int startIndex, IValues<TY> yValues) {
        lock.writeLock();
        try  {
            // As with X, the stored Y list and the incoming values are both passed so the
            // calculator can inspect the changed span from startIndex.
            this.yValues.setRange(startIndex, yValues);
            onDataSeriesChanged(1);
            dataDistributionCalculator.onUpdateYValues(this.yValues, startIndex, yValues, getAcceptsUnsortedData());
        } finally {
            lock.writeUnlock();
        }
    }

    @Override
    public final boolean isFifo() {
        // Matches the FIFO capacity accessors, which throw for this series.
        return false;
    }
}

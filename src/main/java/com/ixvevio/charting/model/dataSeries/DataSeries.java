/*
 * Abstract base for a data series that keeps the series name, the X and Y value types with their
 * math helpers, one read-write lock and a list of change observers. Subclasses store the values
 * and supply the min and max through updateXRange and updateYRange, which getXRange and getYRange
 * call under the read lock. Changes are reported through onDataSeriesChanged, which calls every
 * observer registered at that moment.
 */
package com.ixvevio.charting.model.dataSeries;

import com.ixvevio.charting.utility.IReadWriteLock;
import com.ixvevio.charting.utility.ReadWriteLock;
import com.ixvevio.core.utility.Guard;
import com.ixvevio.data.model.IRange;
import com.ixvevio.data.model.RangeFactory;
import com.ixvevio.data.numerics.math.GenericMathFactory;
import com.ixvevio.data.numerics.math.IMath;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public abstract class DataSeries<TX extends Comparable<TX>, TY extends Comparable<TY>> implements IDataSeries<TX, TY> {

    public static final int DEFAULT_SIZE = 128;

    protected static final String TAG = "DataSeries";

    private String seriesName;
    /**
     * Guarded by dataSeriesObserversSyncRoot in add, remove and notify; addObserver keeps each
     * observer at most once.
     */
    private final List<IDataSeriesObserver> observers = new ArrayList<>();

    private boolean acceptsUnsortedData = false;

    /**
     * Readers such as getXRange take the read lock, and subclass update methods take the write
     * lock, so a range is never computed halfway through an update.
     */
    protected final IReadWriteLock lock = new ReadWriteLock();

    private final Object dataSeriesObserversSyncRoot = new Object();

    protected final Class<TX> xType;
    protected final Class<TY> yType;

    protected final IMath<TX> xMath;
    protected final IMath<TY> yMath;

    protected DataSeries(Class<TX> xType, Class<TY> yType) {
        this.xType = xType;
        this.yType = yType;

        // The math helpers come from the factory keyed by the value type, so TX and TY must be
        // types the factory supports.
        this.xMath = GenericMathFactory.create(xType);
        this.yMath = GenericMathFactory.create(yType);
    }

    @Override
    public final IReadWriteLock getLock()
    {
        return lock;
    }

    @Override
    public final boolean getAcceptsUnsortedData() {
        return acceptsUnsortedData;
    }

    @Override
    public final void setAcceptsUnsortedData(boolean acceptsUnsortedData) {
        this.acceptsUnsortedData = acceptsUnsortedData;
    }

    @Override
    public final String getSeriesName() {
        return seriesName;
    }

    @Override
    public final void setSeriesName(String seriesName) {
        // Setting the same name, including null over null, returns here, so observers are not
        // notified.
        if (Objects.equals(this.seriesName, seriesName)) return;
        this.seriesName = seriesName;
        onDataSeriesChanged(1);
    }

    @Override
    public final IRange<TX> getXRange() {
        // A new range instance is filled and returned on every call, so concurrent callers do not
        // share it.
        final IRange<TX> range = RangeFactory.newRange(xType);
        // The range is created before the lock is taken, so only the scan of the values runs under
        // the read lock.
        lock.readLock();
        try {
            updateXRange(range);
        } finally {
            lock.readUnlock();
        }
        return range;
    }

    @Override
    public final IRange<TY> getYRange() {
        final IRange<TY> range = RangeFactory.newRange(yType);
        lock.readLock();
        try {
            updateYRange(range);
        } finally {
            lock.readUnlock();
        }
        return range;
    }

    @Override
    public final void clear() {
        // Delegates with preserveCapacity true, so a subclass whose clear(boolean) throws also
        // throws here.
        clear(true);
    }

    @Override
    public TX getXMin() {
        // Each min or max getter computes a whole new range under its own lock, so a getXMin then
        // getXMax pair takes the lock twice and can see different data in between.
        return getXRange().getMin();
    }

    @Override
    public TX getXMax() {
        return getXRange().getMax();
    }

    @Override
    public TY getYMin() {
        return getYRange().getMin();
    }

    @Override
    public TY getYMax() {
        return getYRange().getMax();
    }

    @Override
    public final Class<TX> getXType() {
        return xType;
    }

    @Override
    public final Class<TY> getYType() {
        return yType;
    }

    @Override
    public final IMath<TX> getXMath() {
        return xMath;
    }

    @Override
    public final IMath<TY> getYMath() {
        return yMath;
    }

    @Override
    public boolean getHasValues() {
        // Relies on the subclass count, which in the heatmap series is the number of grid cells.
        return getCount() > 0;
    }

    @Override
    public final void addObserver(IDataSeriesObserver obs) {
        // Null is rejected before the sync root is taken.
        Guard.notNull(obs, "observer");
        synchronized (dataSeriesObserversSyncRoot) {
            if (!observers.contains(obs))
                observers.add(obs);
        }
    }

    @Override
    public final void removeObserver(IDataSeriesObserver obs) {
        synchronized (dataSeriesObserversSyncRoot) {
            // Removing an observer that was never added leaves the list unchanged.
            observers.remove(obs);
        }
    }

    protected final void onDataSeriesChanged(int dataSeriesChangeType) {
        synchronized (dataSeriesObserversSyncRoot) {
            // Observers are called while the sync root is held, so adding or removing from another
            // thread waits until notification ends. The observers are copied once, so an observer
            // added during the loop is not called for this change.
            final List<IDataSeriesObserver> snapshot = new ArrayList<>(observers);
            final int count = snapshot.size();
            if (count > 0) {
                for (int i = 0; i < count; ++i) {
                    snapshot.get(i).onDataSeriesChanged(this, dataSeriesChangeType);
                }
            }
        }
    }

    /**
     * Updates the given range with the min and max of the X values.
     */
    protected abstract void updateXRange(IRange<TX> xRange);

    /**
     * Updates the given range with the min and max of the Y values.
     */
    protected abstract void updateYRange(IRange<TY> yRange);
}

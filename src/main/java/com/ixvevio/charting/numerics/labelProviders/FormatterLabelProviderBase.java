/*
 * Wraps an `ILabelFormatter` behind a read-write lock. `update` reconfigures the formatter under
 * the exclusive write lock, while label formatting calls share the read lock and can run together.
 * After the formatter is reconfigured, the tick labels are rebuilt with the new settings.
 */
package com.ixvevio.charting.numerics.labelProviders;

import com.ixvevio.charting.visuals.axes.IAxis;

import java.util.concurrent.locks.ReadWriteLock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public class FormatterLabelProviderBase<T extends IAxis> extends LabelProviderBase<T> {

    /**
     * Supplied by the subclass and never replaced, so the lock always guards the same formatter.
     */
    private final ILabelFormatter<T> labelFormatter;
    private final ReadWriteLock labelFormatLock = new ReentrantReadWriteLock();

    protected FormatterLabelProviderBase(Class<T> axisType, ILabelFormatter<T> labelFormatter) {
        super(axisType);
        this.labelFormatter = labelFormatter;
    }

    @Override
    public void update() {

        // Holding the write lock keeps format calls from reading the formatter while its patterns
        // are being changed.
        labelFormatLock.writeLock().lock();

        try {
            labelFormatter.update(axis);
        } finally {
            labelFormatLock.writeLock().unlock();
        }

        // This runs after the write lock is released; it calls `formatLabel` for each tick, and
        // each call takes the read lock.
        updateFormattedTickLabelsFor(this);
    }

    @Override
    public CharSequence formatLabel(Comparable dataValue) {

        labelFormatLock.readLock().lock();

        try {
            return labelFormatter.formatLabel(dataValue);
        } finally {
            labelFormatLock.readLock().unlock();
        }
    }

    @Override
    public CharSequence formatCursorLabel(Comparable dataValue) {

        labelFormatLock.readLock().lock();

        try {
            return labelFormatter.formatCursorLabel(dataValue);
        } finally {
            labelFormatLock.readLock().unlock();
        }
    }
}
